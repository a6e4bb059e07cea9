/*
 * Connects the game-facing SDK facade to BelnoTecSDK: init reads an app id and key from the
 * manifest meta-data, registers an activity callback that forwards lifecycle events, and starts
 * BelnoTecSDK initialization either at once or after runtime permissions are granted. A
 * BelnoTecListener set in init carries init, login, logout, pay and exit outcomes back to SDK and
 * updates the inherited state field. login, logout, exit, pay and submitExtraData convert the
 * project's own parameter objects into BelnoTecSDK ones and forward them. init must run first,
 * because the id, key, callback and listener are all set there.
 */
package com.fendatro.third;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.fendatro.MainActivityCallback;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that maps the SDK calls onto BelnoTecSDK. A single instance is created lazily by
 * getInstance.
 */
public class Tsdk extends SDKAdapter {

    /**
     * Filled by init from meta-data and reused when sdkInit runs later from the permission
     * callback; stays null if reading the meta-data fails before this assignment.
     */
    private String appId;
    private String appKey;

    /**
     * Holds the adapter after the first getInstance call; the private constructor makes
     * getInstance the only way to obtain one.
     */
    private static Tsdk mInstance = null;

    private Tsdk() {}

    public static Tsdk getInstance() {
        if(null == mInstance) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    @Override
    public void init() {
        Log.i("yesdk", "initThird");
        try{
            // Needs the activity to be set on SDK before init runs. Any exception here, including
            // a null metaData bundle, is only printed, and init goes on with whatever fields were
            // already set.
            ApplicationInfo appInfo = SDK.getInstance().getActivity().getPackageManager().getApplicationInfo(SDK.getInstance().getActivity().getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key, so in that case appId becomes the string
            // "0" rather than null.
            appId = String.valueOf(appInfo.metaData.getInt("ZHANGWAN_APPID"));
            appKey = appInfo.metaData.getString("ZHANGWAN_APPKEY");
            Log.i("yesdk", "appId = " + appId);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Forwards activity lifecycle events to BelnoTecSDK. Events with empty bodies are not
        // forwarded.
        SDK.getInstance().setActivityCallback(new MainActivityCallback(){
            // Lifecycle methods with empty bodies are accepted but not passed on to BelnoTecSDK.
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onStart(Activity activity) {
                BelnoTecSDK.getInstance().sdkonStart();
            }

            @Override
            public void onRestart(Activity activity) {
                BelnoTecSDK.getInstance().sdkonRestart();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                BelnoTecSDK.getInstance().sdkonActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent intent) {
                BelnoTecSDK.getInstance().sdkonNewIntent(intent);
            }

            @Override
            public void onResume(Activity activity) {
                BelnoTecSDK.getInstance().sdkonResume();
            }

            @Override
            public void onPause(Activity activity) {
                BelnoTecSDK.getInstance().sdkonPause();
            }

            @Override
            public void onStop(Activity activity) {
                BelnoTecSDK.getInstance().sdkonStop();
            }

            @Override
            public void onDestroy(Activity activity) {
                BelnoTecSDK.getInstance().sdkonDestroy();
            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                // Only request code 100 with results is handled (a cancelled request has none). Any
                // denied entry finishes the activity; otherwise sdkInit runs once.
                if (requestCode==SDKTools.PERMISSION_REQUEST_CODE && permissions.length>0){
                    for (int i=0;i<permissions.length;i++){
                        if (grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                            SDK.getInstance().getActivity().finish();
                            return;
                        }
                    }
                    // Reached only when every entry in grantResults is granted; uses the appId and
                    // appKey loaded at the top of init.
                    BelnoTecSDK.getInstance().sdkInit(SDK.getInstance().getActivity(), true, appId, appKey);
                }
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }
        });
        // With permissions already held, sdkInit runs at once; otherwise checkPermission requests
        // them and sdkInit waits for onRequestPermissionsResult.
        if(SDKTools.isPermission(SDK.getInstance().getActivity())){
            BelnoTecSDK.getInstance().sdkInit(SDK.getInstance().getActivity(), true, appId, appKey);
        }else{
            SDKTools.checkPermission(SDK.getInstance().getActivity());
        }

        // Registered after sdkInit may already have been called from the branch above.
        BelnoTecSDK.getInstance().setSdkListener(new BelnoTecListener() {

            @Override
            public void onInit() {
                Log.i("yesdk", "initSdk success");
                state = SDKState.StateInited;
                // Posting to the activity's main looper makes SDK.onResult run on the UI thread,
                // whichever thread BelnoTecSDK uses to call onInit.
                Handler handler = new Handler(SDK.getInstance().getActivity().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SDK.getInstance().onResult(1, "init yesdk success");
                    }
                });
            }

            @Override
            public void onResult(int code, String message) {
                Log.i("yesdk","onResult, code=" + code + ", msg=" + message);
            }

            @Override
            public void onLoginResult(SDKToken token) {

                state = SDKState.StateLogined;
                Log.i("yesdk","onLoginSuccess");

                // The token is turned into a JSON string holding the user id and token before it
                // is handed to SDK as a successful login.
                String loginResult = loginResult(token);

                SDK.getInstance().onLoginResult(loginResult, true);
                Log.e("yesdk", "登陆UserId=" + token.getUserID());
            }

            @Override
            public void onLogout() {
                // Logging out returns the state to StateInited, not to an uninitialized state.
                state = SDKState.StateInited;
                Log.i("yesdk","logout success");
                Log.i("yesdk","onLogout() Thread.currentThread().getName() = " + Thread.currentThread().getName());
                SDK.getInstance().onResult(8,"logout success");
            }

            @Override
            public void onPayResult(String s) {
                Log.i("yesdk","pay success");
                // Reports code 10 whatever string is received; the argument is not inspected.
                SDK.getInstance().onResult(10,"CODE_PAY_SUCCESS");
            }

            @Override
            public void onExit() {
                Log.i("yesdk","exist success");
                Log.i("yesdk","onExit() Thread.currentThread().getName() = " + Thread.currentThread().getName());
                SDK.getInstance().onResult(34,"CODE_EXIT_SUCCESS");
            }

        });
    }

    @Override
    public void login() {
        Log.i("yesdk","login");
        // State goes to StateLogin before the request; onLoginResult later sets StateLogined, and
        // onLogout sets StateInited again.
        state = SDKState.StateLogin;
        BelnoTecSDK.getInstance().sdkLogin();
    }

    @Override
    public void logout() {
        Log.i("yesdk","logout");
        Log.i("yesdk","logout() Thread.currentThread().getName() = " + Thread.currentThread().getName());
        // State is not changed here; it changes only when BelnoTecSDK calls onLogout.
        BelnoTecSDK.getInstance().sdkLogout();
    }

    @Override
    protected void submitExtraData(UserExtraData data) {
        Log.i("yesdk","submitExtraData");
        uploadRoleInfo(data);
    }

    public void uploadRoleInfo(UserExtraData data){
        // Fully qualified because the imported UserExtraData names the project's own class.
        com.belnotec.yegameSdk.yegame.param.UserExtraData extraData = new com.belnotec.yegameSdk.yegame.param.UserExtraData();
        extraData.setDataType(data.getDataType());
        // parseInt throws NumberFormatException for a null or non-numeric server ID, and nothing
        // here catches it, so the exception leaves submitExtraData.
        extraData.setServerID(Integer.parseInt(data.getServerID()));
        extraData.setServerName(data.getServerName());
        extraData.setRoleID(data.getRoleID());
        extraData.setRoleName(data.getRoleName());
        extraData.setRoleLevel(data.getRoleLevel());
        // The VIP level is sent as a string in the pay-level field, and the extension is left
        // empty.
        extraData.setPayLevel(String.valueOf(data.getVip()));
        extraData.setRoleCTime(data.getRoleCreateTime());
        extraData.setExtension("");

        BelnoTecSDK.getInstance().sdkSubmit(extraData);
    }

    @Override
    public void exit() {
        Log.i("yesdk","exist");
        Log.i("yesdk","exit() Thread.currentThread().getName() = " + Thread.currentThread().getName());
        // Uses the main looper, so sdkExit runs on the UI thread even when exit is called from
        // another thread; the outcome arrives through onExit.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("yesdk","Handler Thread.currentThread().getName() = " + Thread.currentThread().getName());
                BelnoTecSDK.getInstance().sdkExit();
            }
        });
    }

    @Override
    public void pay(PayParams data) {
        Log.i("yesdk","pay");
        // An exception while building or sending the request is only printed, and no failure
        // result is passed to SDK.
        try{
            // Fully qualified for the same reason as in uploadRoleInfo, since the imported
            // PayParams is the project's own type.
            com.belnotec.yegameSdk.yegame.param.PayParams payParams = new com.belnotec.yegameSdk.yegame.param.PayParams();
            payParams.setOrderID(data.getOrderID());
            payParams.setPrice(data.getPrice());
            payParams.setServerName(data.getServerName());
            payParams.setServerID(data.getServerId());
            payParams.setRoleName(data.getRoleName());
            payParams.setRoleID(data.getRoleId());
            payParams.setRoleLevel(data.getRoleLevel());
            payParams.setProductName(data.getProductName());
            payParams.setProductDesc(data.getProductDesc());
            payParams.setProductID(data.getProductId());
            // The extension is built from the order ID together with channel and agent data,
            // rather than taken from the caller.
            payParams.setExtension(getExtension(data.getOrderID()));
            // Ratio and coin number are fixed at 1 whatever the game passes.
            payParams.setRatio(1);
            payParams.setBuyNum(data.getBuyNum());
            payParams.setCoinNum(1);
            payParams.setPayNotifyUrl(data.getPayNotifyUrl());
            payParams.setVip(data.getVip());

            BelnoTecSDK.getInstance().sdkPay(payParams, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    获取用户校验结果
     */
    private String loginResult(SDKToken sdkToken){
        // If a put fails, the exception is printed and the object is returned as built so far,
        // which can be "{}"; normally the result looks like {"openid":"u1","accesstoken":"t"}.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("openid", sdkToken.getUserID());
            jsonObject.put("accesstoken", sdkToken.getToken_bg());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取透传参数
     * @param cpOrderNumber
     */
    private String getExtension(String cpOrderNumber) {
        // Fields are joined as key:value pairs separated by "|", with the order ID last and no
        // trailing separator; for example, channel 7, app 12, agent 3, site 5 and order A1 give
        // "mtype:7|appid:12|agent_id:3|site_id:5|order_id:A1".
        StringBuilder sb = new StringBuilder();
        sb.append("mtype:").append(BaseInfo.gChannelId+"|")
                .append("appid:").append(BaseInfo.gAppId+"|")
                .append("agent_id:").append(CommonUtils.getAgentId(SDK.getInstance().getActivity())+"|")
                .append("site_id:").append(CommonUtils.getSiteId(SDK.getInstance().getActivity())+"|")
                .append("order_id:").append(cpOrderNumber);
        return sb.toString();
    }
}
