/*
 * Bridges the game SDK's ISDK calls to the channel SDK and runs as a lazily created singleton.
 * init must run before any other method: it stores the context, registers the channel and
 * registration listeners, and hooks the activity callbacks into chinaImpl. It then resolves the
 * app id and key, preferring manifest metadata over chinaImpl's values, and starts the channel
 * SDK. Outgoing calls for login, pay and role data are flattened into the channel SDK's string
 * arguments. The listeners turn its results into chinaImpl notifications and ChannelReporter
 * events. pay stores its parameters so the later pay-result callback can read them for reporting.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.yegame.ActivityCallbackAdapter;
import com.belnotec.yegameSdk.yegame.ISDK;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.chinaImpl;
import com.belnotec.yegameSdk.yegame.SdkManager;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.sdk.ChannelListener;
import com.sdk.ChannelSDK;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.RegListener;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.floatmenu.MenuItem;
import com.sdk.inner.utils.CommonFunctionUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISDK implementation that drives ChannelSDK and relays its callbacks to chinaImpl and
 * ChannelReporter.
 */
public class Channel_gameSDK implements ISDK {

    private static Channel_gameSDK instance;
    private ChannelSDK sdk;
    /**
     * Overwritten from every login result's uuid and username.
     */
    private String mUid;
    private String mUsername;
    /**
     * The most recent PayParams passed to pay. onPayResult reads it and may replace its price
     * before reporting.
     */
    private PayParams mPayParams;
    /**
     * Set in init. The listeners and the activity adapter use it, and exit casts it to Activity.
     */
    private Context ctx;

    /**
     * Registered only from init, after ctx is assigned, so the ctx passed to ChannelReporter on
     * pause and resume comes from init.
     */
    ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onCreate(Activity act) {
            super.onCreate();
            LogUtil.d("onCreate");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The activity result reaches the channel SDK before the base adapter sees it.
            Channel_gameSDK.this.sdk.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onPause() {
            super.onPause();
            // The channel SDK is paused first, then the pause is reported with the context stored
            // in init.
            Channel_gameSDK.this.sdk.onActivityPause();
            ChannelReporter.getInstance().onPause(ctx);
        }

        @Override
        public void onResume() {
            super.onResume();
            Channel_gameSDK.this.sdk.onActivityResume();
            ChannelReporter.getInstance().onResume(ctx);
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The channel SDK is destroyed after the base adapter's onDestroy runs.
            Channel_gameSDK.this.sdk.onActivityDestroy();
        }

        @Override
        public void onRestart() {
            super.onRestart();
        }

        @Override
        public void onNewIntent(Intent newIntent) {
            super.onNewIntent(newIntent);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }
    };

    private Channel_gameSDK() {
        // The channel SDK singleton is captured once here, so every method uses the same instance.
        sdk = ChannelSDK.getInstance();
    }

    public static Channel_gameSDK getInstance() {
        if (instance == null) {
            instance = new Channel_gameSDK();
        }

        return instance;
    }

    /**
     * Both the app id and key stay empty until init resolves them.
     */
    private String mAppid = "";
    private String mAppKey = "";
    private chinaImpl sdkImpl = chinaImpl.getInstance();
    /**
     * Becomes true once the channel SDK's init callback has run.
     */
    private boolean isInit = false;

    @Override
    public void init(Context context) {
        LogUtil.i("channel partner init");
        this.ctx = context;
        // The listener is registered here, before wdInital is called at the end of init, so the
        // init callback has a listener to reach.
        sdk.wdSetListener(new ChannelListener() {
            @Override
            public void onInit() {
                LogUtil.d("初始化成功");
                // ChannelReporter setup is posted to the main thread, so it may run after the
                // branch below.
                sdkImpl.getSdk().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ChannelReporter.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
                    }
                });
                // Example: mSdkTypeState 0 and channel id 3 leads to notifyInitResult(3). Either
                // state 1 or channel id 8 calls chinaImpl.onInit instead.
                if (ControlCenter.getInstance().mSdkTypeState == 1 || sdkImpl.getSdk()
                    .getChannelId() == 8) {
                    sdkImpl.onInit();
                } else {
                    sdkImpl.getSdk().notifyInitResult(sdkImpl.getSdk().getChannelId());
                }
                isInit = true;
                // The launch event is reported with the context parameter init received, which
                // this anonymous class captured.
                ChannelReporter.getInstance().onLaunchApp(context);
            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                LogUtil.i("Channel_gameSDK:onLoginResult");
                // The reporter is re-initialized with the current base info on every login result.
                ChannelReporter.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
                mUid = loginResult.getUuid();
                mUsername = loginResult.getUsername();
                try {
                    // The extension must be JSON holding a "data" object with "uid" and "sid"; sid
                    // becomes "token". Example: {"data":{"uid":"42","sid":"abc"}} becomes
                    // {"uid":"42","token":"abc"}. If a key is missing, a JSONException is thrown
                    // and both login notifications are skipped.
                    JSONObject json = new JSONObject(loginResult.getExtension());
                    JSONObject data = json.getJSONObject("data");
                    String uid = data.getString("uid");
                    String token = data.getString("sid");
                    JSONObject tokenInfo = new JSONObject();
                    tokenInfo.put("uid", uid);
                    tokenInfo.put("token", token);
                    // Without MERGE_SDK_TYPE in the SDK params, chinaImpl always receives the
                    // token JSON. With it, the same state-1 or channel-8 test as in onInit selects
                    // the direct SDKToken path.
                    if (!SdkManager.getInstance().getSdkParams()
                        .contains("MERGE_SDK_TYPE")) {
                        sdkImpl.onLoginResult(tokenInfo.toString());
                    } else {
                        if (ControlCenter.getInstance().mSdkTypeState != 1 && sdkImpl.getSdk()
                            .getChannelId() != 8) {
                            sdkImpl.onLoginResult(tokenInfo.toString());
                        } else {
                            // This builds a successful SDKToken from the uid and sid and passes it
                            // straight to the SDK's handleLoginResult.
                            SDKToken sdkToken = new SDKToken();
                            sdkToken.setSuc(true);
                            sdkToken.setbgToken(token);
                            sdkToken.setUserID(uid);
                            sdkImpl.getSdk().handleLoginResult(sdkToken);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when the extension failed to parse, so a login is reported either way.
                ChannelReporter.getInstance().onLogin(context);
            }

            @Override
            public void onIDVerification() {
                LogUtil.e("onIDVerification......");
            }

            @Override
            public void onLogout() {
                sdkImpl.onLogout();
            }

            @Override
            public void onPayResult(String orderId) {
                // chinaImpl is told about the payment before the server price check runs.
                sdkImpl.onPayResult();
                sdkImpl.onPayNotify(orderId);
                LoginService loginService = new LoginService();
                // The server check uses the stored order's price, order id, role and server. A
                // return of -10 skips reporting. A positive value replaces the price, for example
                // 6.0 reports 6.0. Any other value reports the original price.
                final float payprice = loginService.checkpayUploadV2(mPayParams.getPrice(), mPayParams.getOrderID(),
                    mPayParams.getRoleID(), mPayParams.getServerID());
                LogUtil.i("payprice:" + payprice);
                if (payprice != -10) {
                    if (payprice > 0) {
                        mPayParams.setPrice(payprice);
                    }
                    ChannelReporter.getInstance().onPay(mPayParams, context);
                }
            }

            @Override
            public void onEnterGameResult() {
            }

            @Override
            public void onResult(int code, String msg) {
                // Channel codes -1 to -4 are remapped to -10, -30, -50 and -70. Every other code
                // passes to chinaImpl unchanged.
                switch (code) {
                    case -1:
                        code = -10;
                        sdkImpl.onResult(code, msg);
                        break;
                    case -2:
                        code = -30;
                        sdkImpl.onResult(code, msg);
                        break;
                    case -3:
                        code = -50;
                        sdkImpl.onResult(code, msg);
                        break;
                    case -4:
                        code = -70;
                        sdkImpl.onResult(code, msg);
                        break;
                    default:
                        sdkImpl.onResult(code, msg);
                        break;
                }
            }
        });
        // On registration the reporter is re-initialized immediately, while the register event
        // itself is posted to the main thread.
        ControlCenter.getInstance().setRegListener(new RegListener() {
            @Override
            public void onRegResult() {
                Log.i("gameSDK","onRegResult");
                ChannelReporter.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
                sdkImpl.getSdk().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ChannelReporter.getInstance().onRegister(context);
                    }
                });
            }

            @Override
            public void onFloatMenuClick(MenuItem.TYPE type) {
                if (type == MenuItem.TYPE.SERVICE) {

                }
            }

        });
        // The adapter is hooked in here, which is why its callbacks only fire after init.
        sdkImpl.setActivityCallback(mActivityCallbackAdapter);
        // The manifest key zhangwan_real_appid overrides chinaImpl's app id when it is non-empty.
        // ZW_APPKEY does the same for the app key.
        if (!TextUtils.isEmpty(SDKTools.getMetaData(ctx, "zhangwan_real_appid"))) {
            mAppid = SDKTools.getMetaData(ctx, "zhangwan_real_appid");
        } else {
            mAppid = sdkImpl.getSdk().getAppId();
        }
        if (!TextUtils.isEmpty(SDKTools.getMetaData(ctx, "ZW_APPKEY"))) {
            mAppKey = SDKTools.getMetaData(ctx, "ZW_APPKEY");
        } else {
            mAppKey = sdkImpl.getSdk().getAppKey();
        }
        // Starts the channel SDK with the resolved id and key. Its onInit callback then drives the
        // branch above.
        sdk.wdInital(context, mAppid, mAppKey);
    }

    @Override
    public void login() {
        LogUtil.i("channel_gameSDK:login");
        // The reporter is re-initialized before each login so it carries the latest base info.
        ChannelReporter.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
        sdk.wdLogin();
    }

    @Override
    public void loginCustom(String customData) {
    }

    @Override
    public void logout() {
        LogUtil.i("logout");
        sdk.wdLogout();
    }

    @Override
    public void pay(PayParams pay) {
        // The amount is buyNum times price, sent as a float string. Example: buyNum 2 and price
        // 6.0 become "12.0".
        float price = pay.getBuyNum() * pay.getPrice();// 支付金额
        String serverName = pay.getServerName();// 服务器名称
        String serverID = pay.getServerID() + "";// 服务器编号
        String roleName = pay.getRoleName();// 角色名称
        String roleID = pay.getRoleID();// 角色ID(String类型)
        String roleLevel = pay.getRoleLevel() + "";// 游戏角色等级
        String goodsName = pay.getProductName();// 游戏道具名称
        String goodsID = pay.getProductID();// 游戏道具ID
        String cpOrder = pay.getOrderID();// 订单id
        // 透传信息
        String extendstr = pay.getExtension();
        // 透传内容的签名
        String sign = pay.getSign();
        // cp回调
         String callBackUrl = pay.getPayNotifyUrl();
        try {
            URLEncoder.encode(pay.getPayNotifyUrl(), "UTF-8");
        } catch (Exception e) {
        }
        // Stored before wdPay so that onPayResult can read this order's details.
        mPayParams = pay;
        sdk.wdPay(price + "", serverName, serverID, roleName, roleID, roleLevel, goodsName, goodsID, cpOrder,
            extendstr, callBackUrl, sign);
    }

    @Override
    public void submitExtendData(UserExtraData userExtraData) {
        // 数据类型
        String data_type = userExtraData.getDataType() + "";
        // 区服id
        String serverid = userExtraData.getServerID() + "";
        // 区服名称
        String servername = userExtraData.getServerName();
        // 角色id
        String roleid = userExtraData.getRoleID();
        // 角色名称
        String rolename = userExtraData.getRoleName();
        // 角色级别
        String rolelevel = userExtraData.getRoleLevel();
        // 付费等级
        String vipLevel = userExtraData.getPayLevel();
        // 透传信息
        String extension = userExtraData.getExtension();
        // 角色创建时间
        String rolectime = userExtraData.getRoleCTime() + "";
        // 转生次数
        String zslevel = userExtraData.getRoleZsLevel() + "";
        // Every data type is forwarded to the channel SDK. Afterwards only types "2" (role
        // created) and "4" (role upgraded) are also reported.
        sdk.wdSubExtraData(data_type, serverid, servername, roleid, rolename, rolelevel, vipLevel, extension, rolectime,
            zslevel);
        switch (data_type) {
            case "2":// 创建角色
                ChannelReporter.getInstance().onCreateRole(data_type, serverid, servername, roleid, rolename, rolelevel,
                    vipLevel, extension);
                break;
            case "4":// 角色升级
                ChannelReporter.getInstance().onUpgrade(data_type, serverid, servername, roleid, rolename, rolelevel,
                    vipLevel, extension);
                break;
        }
    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void switchLogin() {
        // Only logs out through the channel SDK; no new login is started here.
        sdk.wdLogout();
    }

    @Override
    public void postGiftCode(String giftId) {

    }

    @Override
    public void share(ShareParams p) {
        Log.e("share", "分享功能未开放");
    }

    @Override
    public void realNameRegister() {
        LogUtil.i("channel realNameRegister");
        sdk.wdIDVerification();
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void exit() {
        // ctx must be an Activity. On confirmed exit the reporter, ControlCenter and chinaImpl are
        // notified in that order before the process ends. Choosing to continue does nothing.
        sdk.exit((Activity) ctx, new ZwExitCallback() {
            @Override
            public void onExitGame() {
                ChannelReporter.getInstance().onExit();
                ControlCenter.getInstance().onActivityDestroy();
                sdkImpl.onExit();
                System.exit(0);
            }

            @Override
            public void onContinue() {
            }
        });
    }

    /**
     * Expects JSON with a "state" object and an optional "data" object. A state code other than 1
     * is only logged, and data is still processed. When is_newuser is 1, user_name and passwd are
     * saved to the login list. A missing "state" throws a JSONException, which is caught.
     */
    public void saveChannelInfo(String msg) {

        if (msg != null && !TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObj = new JSONObject(msg);
                JSONObject jsonState = jsonObj.getJSONObject("state");
                final int code = jsonState.optInt("code", 0);
                if (code != 1) {
                    String tips = jsonState.optString("msg", "验证异常");
                    LogUtil.e("auth failed. state = " + code + "; msg = " + tips);
                }
                JSONObject jsonData = jsonObj.optJSONObject("data");
                if (jsonData != null) {
                    int is_newuser = jsonData.optInt("is_newuser", 0);
                    if (is_newuser == 1) {
                        final String acount = jsonData.optString("user_name");
                        final String passwd = jsonData.optString("passwd");
                        CommonFunctionUtils.update_loginList(ctx, ControlCenter.getInstance()
                            .getBaseInfo().loginList, acount,
                            passwd);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
