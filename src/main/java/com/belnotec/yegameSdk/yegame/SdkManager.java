/*
 * A process-wide singleton that sits between the game and the channel plugins. initialize stores
 * the game activity and starts initSDK, which gets a device id, fetches channel info, parses the
 * channel id and flags, and then initializes UserPlugin and PayPlugin. The user, pay, share and
 * order calls refuse to run until notifyInitSuccess sets initialized. Plugin calls are posted to
 * the main thread, while token checks and server orders run on worker threads and come back to the
 * UI thread. Results go to the single registered IListener, and lifecycle events go to the single
 * IActivityCallback; create, resume and pause are delayed by 800 ms.
 */
package com.belnotec.yegameSdk.yegame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.belnotec.yegameSdk.yegame.plugin.AnalyticsPlugin;
import com.belnotec.yegameSdk.yegame.plugin.PayPlugin;
import com.belnotec.yegameSdk.yegame.plugin.ShareManager;
import com.belnotec.yegameSdk.yegame.plugin.UserPlugin;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.belnotec.yegameSdk.yegame.verify.SDKVerifyCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SdkManager instance;
    /**
     * Both ids stay "0" until handleLoginResult gets a successful token. buildOrderParams and
     * requestOrder parse userId with Integer.parseInt, so it must hold digits.
     */
    private String sdkUserId="0";
    private String userId="0";
    private Bundle appBundle;
    private SDKParams sdkParams;
    private SDKToken currentToken=null;
    /**
     * Holds the reply of the last requestOrder call. It is reset to null at the start of each
     * call.
     */
    private String orderResponse=null;
    /**
     * notifyPaySuccess reports this value. OrderResultTask overwrites it with the server's
     * order_id. A direct startPay leaves it as it was, which is "" before any server order.
     */
    String orderId="";
    /**
     * In this class it becomes true only in notifyInitSuccess. It goes back to false on a -10
     * result.
     */
    private boolean initialized=false;
    /**
     * Set only in handleLoginResult on success. It is cleared by notifyExit and notifyLogout.
     */
    private boolean logined=false;
    private boolean debug=false;
    private int channelId=0;
    Activity activity;
    private String appId;
    private String appKey;
    private String mergeChannel;
    private String initResponse;
    /**
     * Set from isCheckAccountPwd in the channel info. While it is "1", login only logs and never
     * starts UserPlugin login. doLogin and notifyLogout put it back to "0".
     */
    private String checkAccountPwd="0";
    SDKToken verifiedToken;
    /**
     * showInitErrorDialog shows this text. It is replaced by the state msg in checkInitError, by a
     * -10 notifyResult, and by the network message in initialize.
     */
    String errorMessage="初始化错误";
    /**
     * Holds 1 when the channel info has a non-empty extension gameUrl, and 0 otherwise. It is sent
     * as a string with each order.
     */
    private int isH5Game=0;
    private String deviceId;
    public String realAppId;
    public boolean emulatorAccess=false;
    /**
     * Bound to the main looper when the singleton is built, so runnables posted here run on the
     * main thread whichever thread posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * addListener keeps at most one entry, so each loop over this list reaches at most one
     * listener.
     */
    private List<IListener> listeners = new ArrayList<IListener>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(1);
    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }



    public void dispatchNewIntent(Intent intent) {

        if (null==activityCallbacks)
            return;
        for (IActivityCallback listener : activityCallbacks) {
            LogUtil.e("onNewIntent");
            listener.onNewIntent(intent);
        }
    }

    private void initWithDeviceId(){
        // Boolean.parseBoolean gives false when the meta-data is missing (null) or holds any text
        // other than "true", in any case.
        emulatorAccess=Boolean.parseBoolean(SDKTools.getMetaData(activity,"EmulatorAccess"));
        try{
            // The identifier SDK reports back through OnSupport, and the rest of initialization
            // runs from that callback. So when initWithDeviceId returns, channel info has not been
            // fetched yet.
            MdidSdkHelper.InitSdk(activity,true,new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {

                    // If the OAID is empty, a UUID from SDKTools is used as the device id instead.
                    if (!TextUtils.isEmpty(idSupplier.getOAID()))
                        deviceId=idSupplier.getOAID();
                    else
                        deviceId=SDKTools.creatUUID(activity);
                    LogUtil.i("the uuid is "+deviceId);
                    // Channel info, parsing, the error check and plugin init are posted to the
                    // main thread, so the listener callbacks happen there.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            initResponse= SDKVerifyCompat.channelInfo();
                            channelId=parseInitResponse(initResponse);
                            // checkInitError returns false for an empty response, no state or
                            // state code 0. Each case is reported to listeners as -10.
                            if(!checkInitError(initResponse))
                            {
                                LogUtil.e( "init faile."+errorMessage);
                                initialized=false;
                                notifyResult( -10, errorMessage);
                            }
                            else {
                                notifyInitResult(channelId);
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            // If InitSdk throws, a UUID becomes the device id and the parsed channel id goes
            // straight to the plugins. This path skips checkInitError, so no -10 result is sent
            // from it.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    deviceId=SDKTools.creatUUID(activity);
                    initResponse= SDKVerifyCompat.channelInfo();
                    channelId=parseInitResponse(initResponse);
                    notifyInitResult(channelId);
                }
            });
        }
    }

    /**
     * Needs the activity set by initialize. Retry reruns the whole device id and channel info
     * sequence. Exit finishes the activity and then ends the process.
     */
    private void showInitErrorDialog(){
        LogUtil.e( "context:" + activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("错误");
        builder.setMessage("未初始化成功:" + errorMessage);
        builder.setCancelable(true);
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                initSDK();
            }
        });
        builder.setNeutralButton("退出", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        });
        builder.show();
    }



    public void dispatchActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        if (null==activityCallbacks)
            return;
        for (IActivityCallback listener : activityCallbacks) {
            LogUtil.e( "onActivityResult");
            listener.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void dispatchRestart() {
        if (null==activityCallbacks)
            return;
        for (IActivityCallback listener : activityCallbacks) {
            LogUtil.e( "onRestart");
            listener.onRestart();
        }
    }
    public void dispatchResume() {
        // new Handler() binds to the calling thread's looper, so the caller must be on a thread
        // with a looper, normally the main thread. The callback gets onResume 800 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null==activityCallbacks)
                    return;
                for (IActivityCallback listener : activityCallbacks) {
                    LogUtil.e( "onResume");
                    listener.onResume();
                }
            }
        },800);

    }
    public void dispatchStart() {
        if (null==activityCallbacks)
            return;
        for (IActivityCallback listener : activityCallbacks) {
            LogUtil.e( "onStart");
            listener.onStart();
        }
    }
    public void dispatchStop() {
        if (null==activityCallbacks)
            return;
        for (IActivityCallback listener : activityCallbacks) {
            LogUtil.e( "onStop");
            listener.onStop();
        }
    }


    public void queryAntiAddiction() {
        // Like the other guarded calls, it shows the retry dialog instead of running when the SDK
        // is not initialized.
        if (!initialized){
            showInitErrorDialog();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPlugin.getInstance().queryAntiAddiction();
            }
        });
    }

    public void realNameRegister() {
        if (!initialized){
            showInitErrorDialog();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPlugin.getInstance().realNameRegister();
            }
        });
    }

    public void switchLogin() {
        if (!initialized){
            showInitErrorDialog();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 切换账号
                UserPlugin.getInstance().switchLogin();
            }
        });
    }

    public String getOrderResponse() {
        return orderResponse;
    }
    public SDKParams getSdkParams() {
        return sdkParams;
    }
    public String getSdkUserId() {
        return sdkUserId;
    }
    public String getSdkVersionCode() {
        // Returns an empty string when the config has not been loaded or has no SDK_VERSION_CODE
        // entry.
        String result = "";
        if (null != sdkParams) {
            if (sdkParams.contains("SDK_VERSION_CODE")) {
                result = sdkParams.getString("SDK_VERSION_CODE");
            }
        }
        return result;
    }

    public  int getChannelId() {
        return channelId;
    }

    public  SDKToken getCurrentToken() {
        return currentToken;
    }

    public String getDeviceId() {
        // Until OnSupport has stored an id, each call makes a UUID through SDKTools.creatUUID.
        if (!TextUtils.isEmpty(deviceId)){
            return deviceId;
        }
        return SDKTools.creatUUID(activity);
    }

    public String getUserId() {
        return userId;
    }

    @SuppressLint("StaticFieldLeak")
    public void initSDK() {
        Log.i("MergeSDK", "initSDK");
        initWithDeviceId();
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * When the SDK is not initialized, this does nothing and shows no dialog. When a user is
     * already logged in, it replays the cached token to the listener and does not log in again.
     */
    public void login() {
        LogUtil.i("cp click login");
        if (initialized){
            if (logined){
            LogUtil.i("islogined");
                for (IListener listener : listeners) {
                    listener.onLoginResult(currentToken);
                }
            }
            else{
                if ("1".equals(checkAccountPwd)){
                    LogUtil.d("showLoginDialog");
                }
                else{
                    doLogin();
                }
            }
        }
    }
    private void doLogin(){
        // The flag is cleared before the plugin login is posted. This means a later failed
        // verification in handleLoginResult takes the -60 branch.
        checkAccountPwd="0";
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPlugin.getInstance().login();
            }
        });
    }

    public void logout() {
        if (!initialized){
            showInitErrorDialog();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPlugin.getInstance().logout();
            }
        });
    }

    public void dispatchCreate() {
        if (null==activityCallbacks)
            return;
        for (IActivityCallback listener : activityCallbacks) {
            LogUtil.e( "onCreate");
            listener.onCreate();
        }
    }

    public void dispatchDestroy() {
        if (null==activityCallbacks)
            return;
        for (IActivityCallback listener : activityCallbacks) {
            LogUtil.e( "onDestroy");
            listener.onDestroy();
        }
    }

    public void notifyExit() {
        // Only the login state is reset here. The user ids and currentToken keep their last
        // values.
        logined=false;
        for (IListener listener : listeners) {
            listener.onExit();
        }
    }

    public void notifyInitSuccess() {
        initialized=true;
        for (IListener listener : listeners) {
            listener.onInit();
            LogUtil.i( "init success!!!");
        }
    }

    /**
     * The listener hears about the logout before analytics is told and the login flags are
     * cleared.
     */
    public void notifyLogout() {
        for (IListener listener : listeners) {
            listener.onLogout();
        }

        AnalyticsPlugin.getInstance().logout();
        logined=false;
        checkAccountPwd="0";

    }

    public void dispatchPause() {
        // This is delayed by 800 ms on the calling thread's looper, the same as dispatchResume. A
        // quick pause then resume delivers both, in post order.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null==activityCallbacks)
                    return;
                for (IActivityCallback listener : activityCallbacks) {
                    LogUtil.e( "onPause");
                    listener.onPause();
                }
            }
        },800);

    }

    public void notifyPaySuccess() {
        showToast("充值成功");
        for (IListener listener : listeners) {
            listener.onPayResult(orderId);
        }
    }

    // True unless the response is empty, has no state or has state code 0; a reply that is not
    // JSON counts as success
    private boolean checkInitError(String initResponse)
    {
        boolean result=false;
        if (!TextUtils.isEmpty(initResponse))
        {
            try {
                JSONObject initResJson=new JSONObject(initResponse);
                JSONObject stateJson=initResJson.optJSONObject("state");
                if (stateJson==null){
                    return false;
                }
                int resultCode=stateJson.optInt("code",0);
                // optString returns an empty string when msg is absent, and that empty string
                // becomes errorMessage.
                errorMessage=stateJson.optString("msg");
                if (resultCode==0){
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result=true;
        }
        return result;
    }

    public Bundle getAppBundle(){
        return appBundle;
    }

    /**
     * Returns the channelId field. The field changes only when the state code is 1, so any other
     * reply, or a parse failure before that point, returns the previous value (0 at first).
     */
    private int parseInitResponse(String initResponse)
    {
        // Unwraps JSON objects that were sent as quoted strings. For example, {"data":"{\"a\":1}"}
        // loses its backslashes, then "{ becomes { and }" becomes }, which gives {"data":{"a":1}}.
        // Backslashes inside real string values are removed as well.
        String str=initResponse.replaceAll("\\\\", "").replaceAll("\"\\{", "\\{")
                .replaceAll("\\}\"", "\\}");
        try {
            JSONObject jsonObject=new JSONObject(str);
            JSONObject stateJson=jsonObject.getJSONObject("state");
            int resultCode=stateJson.optInt("code",0);
            if (resultCode==1){
                JSONObject dataJson=jsonObject.getJSONObject("data");
                channelId=dataJson.optInt("sdkChannelID", 0);
                checkAccountPwd=dataJson.optString("isCheckAccountPwd","0");
                dataJson.optString("isBanSimulator","0");
                // A missing extension object throws here. By then channelId and checkAccountPwd
                // are already stored, so only isH5Game keeps its old value.
                JSONObject extensionJson=dataJson.getJSONObject("extension");
                String gameUrl=extensionJson.optString("gameUrl","");
                if (!TextUtils.isEmpty(gameUrl)){
                    isH5Game=1;
                }else {
                    isH5Game=0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channelId;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getAppKey()
    {
        return appKey;
    }
    public  String getMergeChannel()
    {
        return mergeChannel;
    }

    /**
     * Copies the game's pay params into the server order format, with amounts multiplied by 100.
     * For example, price 6.0 with buyNum 2 gives money 600.0 and total 1200.0.
     */
    OrderParams buildOrderParams(PayParams params)
    {

        OrderParams orderParams=new OrderParams();
        orderParams.setIsH5game(""+isH5Game);
        orderParams.setIsClientPay("1");
        // Integer.parseInt throws NumberFormatException when userId is not digits. Before login it
        // parses the default "0".
        orderParams.setUid(Integer.parseInt(userId));
        orderParams.setNums(params.getBuyNum());
        orderParams.setMoney(params.getPrice()*100.0f);
        orderParams.setTotal(params.getPrice()*params.getBuyNum()*100.0f);
        orderParams.setGameOrder(params.getOrderID());
        orderParams.setProductID(params.getProductID());
        orderParams.setProductName(params.getProductName());
        orderParams.setRoleID(params.getRoleID());
        orderParams.setRoleName(params.getRoleName());
        orderParams.setRoleLevel(params.getRoleLevel());
        orderParams.setServerID(params.getServerID());
        orderParams.setServerName(params.getServerName());
        orderParams.setNotifyUrl(params.getPayNotifyUrl());
        orderParams.setExtension(params.getExtension());
        orderParams.setSign(params.getSign());

        return orderParams;
    }


    void startPay(PayParams params)
    {
        sendPayParams(params);
    }

    public void postGiftCode(final String giftCode) {
        if (!initialized){
            showInitErrorDialog();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPlugin.getInstance().postGiftCode(giftCode);
            }
        });
    }

    public void showToast(final String message) {
        // The message is logged first, so with no activity it still reaches the log even though no
        // toast is shown.
        LogUtil.e( ""+message);
        if(activity == null)
            return;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * mergeChannel comes from MERGE_CHANNEL in sdkParams, so loadSdkConfig must run first. If it
     * has not, or the key is absent, the value is "2".
     */
    public void setAppInfo(String appId,String appKey){
        this.appId=appId;
        this.appKey=appKey;
        if (null != sdkParams && sdkParams.contains("MERGE_CHANNEL")) {
            mergeChannel = sdkParams.getString("MERGE_CHANNEL");
        }
        else
        {
            mergeChannel="2";
        }
    }

    /**
     * Only the first non-null listener is kept. Duplicates, later listeners and null are all
     * ignored, so a registered listener is never replaced.
     */
    public void addListener(IListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        if (listeners.size() != 0) {
            return;
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Works the same way as addListener: only the first non-null callback is ever stored.
     */
    public void addActivityCallback(IActivityCallback callback) {

        if (activityCallbacks.contains(callback))
            return;

        if (activityCallbacks.size() != 0) {
            return;
        }

        if (callback != null) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Fills sdkParams and appBundle from the PluginRegistry, which is initialized here first.
     * setAppInfo and getSdkVersionCode read sdkParams afterwards.
     */
    public void loadSdkConfig(Context context)
    {
        PluginRegistry.getInstance().init(context);
        sdkParams = PluginRegistry.getInstance().getSdkParams(context);
        appBundle=PluginRegistry.getInstance().getAppBundle(context);
    }

    public void initialize(Activity activity,Boolean defaultDebug){

        // When a different activity was stored before, it is finished, so only one game activity
        // stays alive. The new one then replaces it.
        if (null!=SdkManager.getInstance().getActivity() && !SdkManager.getInstance().getActivity().equals(activity)){
            Log.d("MergeSDK", "Warning!Reduplicate game activity was detected.Activity will finish immediately!");
            SdkManager.getInstance().getActivity().finish();
        }

        this.activity=activity;
        // Must be called on a thread with a looper, because dispatchActivityCreate builds a
        // Handler on the calling thread.
        dispatchActivityCreate(activity);

        String logDebug=SDKTools.getMetaData(activity,"LOG_DEBUG");
        realAppId=SDKTools.getMetaData(activity,"zhangwan_real_appid");
        // LOG_DEBUG in the meta-data wins when present. Otherwise the caller's default is used.
        debug =logDebug !=null?Boolean.parseBoolean(logDebug):defaultDebug;

        // With no network, the error dialog shows at once. Retrying from it calls initSDK without
        // checking the network again.
        if (SDKTools.isNetworkAvailable(activity)){
            SdkManager.getInstance().initSDK();
        }else {
            errorMessage="网络连接失败";
            showInitErrorDialog();
        }
    }

    public Activity getActivity(){
        return activity;
    }

    public  void verifyToken(final String sdkToken)
    {
         new Thread(new Runnable() {
             @Override
             public void run() {

                 // The field is written on this worker thread and then read in the posted runnable
                 // on the UI thread, which is where handleLoginResult runs.
                 verifiedToken= SDKVerifyCompat.auth(sdkToken);

                 activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         handleLoginResult(verifiedToken);
                     }
                 });
             }
         }).start();
    }

    public String getInitResponseValue() {
        return initResponse;
    }

    public void notifyInitResult(int channelId)
    {
        // Exceptions from plugin init are printed and swallowed. If UserPlugin.init throws,
        // PayPlugin.init is skipped.
        try {
            UserPlugin.getInstance().init(channelId);
            PayPlugin.getInstance().init(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispatchActivityCreate(final Activity activity) {
        Log.e("MergeSDK", "onCreate"+activity);
        // onCreate(activity) reaches the callback 800 ms later. A callback added within that time
        // still receives it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null==activityCallbacks)
                    return;
                for (IActivityCallback listener : activityCallbacks) {
                    LogUtil.e( "onCreate");
                    listener.onCreate(activity);
                }
            }
        },800);

    }

    /**
     * Always posts the runnable, even when called from the main thread. So the work runs after the
     * current main-thread task, not inside the call.
     */
    public void runOnMainThread(Runnable runnable){
        if (mainHandler!=null){
            mainHandler.post(runnable);
        }
        else if(activity!=null){
            activity.runOnUiThread(runnable);
        }
    }


    public void loginCustom(final String custom) {
        if (!initialized){
            showInitErrorDialog();
            return;
        }
        // When a user is already logged in, the request is dropped without any result.
        if (!logined){
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserPlugin.getInstance().loginCustom(custom);
                }
            });

        }
    }

    public String getSdkType() {
        return "2";
    }

    public void onCustomCall(String data){

    }
    public void pay(PayParams params,boolean isOrderServer) {

        if (!initialized){
            showInitErrorDialog();
            return;
        }
        // Server ordering runs on a new thread through PayOrderTask when it is asked for and
        // channelId is not 8. Otherwise the game's params go to the pay plugin unchanged, with no
        // server order id.
        if(isOrderServer && channelId != 8){
            new Thread(new PayOrderTask(this,params)).start();
        } else {
            startPay(params);
        }
    }

    private void sendPayParams(final PayParams params)
    {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("payParams::"+params);
                PayPlugin.getInstance().pay(params); // 支付
            }
        });
    }

    public String requestOrder(final OrderParams orderParams) {
        if (!initialized){
            showInitErrorDialog();
            return null;
        }

        // The reply is reset first, so a failed or interrupted request returns null instead of the
        // previous reply.
        orderResponse=null;
        try {
            // This overwrites whatever uid the caller set with the logged-in user's id.
            orderParams.setUid(Integer.parseInt(userId));
            // get() blocks the caller until the order request returns. On interruption or failure,
            // null is returned.
            orderResponse=new AsyncTask<Object, Object, String>(){
                protected String doInBackground(Object... params) {

                    // Permissions are checked on the background thread just before the order is
                    // sent.
                    SDKTools.checkPermission(activity);
                    return SDKVerifyCompat.order(orderParams);

                }

                @Override
                protected void onPostExecute(String s) {

                }
            }.execute().get();


        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return orderResponse;
    }

    public void share(final ShareParams shareParams) {

        if(!initialized)
        {
            showInitErrorDialog();
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().share(shareParams);
            }
        });
    }

    public void notifyResult( int code, String msg) {
        // A -10 marks the SDK as uninitialized and saves the message, so the next guarded call
        // shows it in the retry dialog.
        if (code==-10)
        {
            initialized=false;
            errorMessage=msg;
            LogUtil.e("init faile!!!"+errorMessage);
        }
        for (IListener listener : listeners) {
            listener.onResult( code, msg);
        }
    }

    public  void submitExtraData(final UserExtraData extraData) {

        // Not logged in is reported as -40, and nothing is submitted.
        if(!logined)
        {
            notifyResult( -40, "用户未登录");
            return;
        }
        // currentToken is not null here, because logined becomes true only together with
        // currentToken being set in handleLoginResult.
        extraData.setUserID(currentToken.getUserID());
        extraData.setUserName(currentToken.getSdkUsername());

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPlugin.getInstance().submitExtraData(extraData); // 提交角色信息
            }
        });

        // This runs on the caller's thread right away, before the posted plugin call. Both use the
        // same extraData object.
        SDKVerifyCompat.submitExtraData(extraData);
    }

    public void handleLoginResult(SDKToken token)
    {
        // On success, the ids and token are saved before the listener is told, so code run from
        // onLoginResult already sees them.
        if (token.isSuc()){
            sdkUserId=token.getSdkUserID();
            userId=token.getUserID();
            currentToken=token;
            logined=true;
            for (IListener listener : listeners) {
                listener.onLoginResult(token);
            }
        }
        else {
            if ("1".equals(checkAccountPwd)){
                showToast("登录失败:"+token.getErrorMsg());
                // This retries through login(). With checkAccountPwd still "1", login only logs,
                // so the retry does not start a plugin login.
                login();
            }
            else {
                LogUtil.e("验证失败:"+token.getErrorMsg());
                // A failed verification is reported as -60 with the token's error text.
                notifyResult( -60, "msg:"+token.getErrorMsg());
                showToast("登录失败!");
            }
        }
    }
}
