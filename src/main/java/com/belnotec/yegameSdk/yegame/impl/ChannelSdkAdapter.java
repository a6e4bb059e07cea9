/*
 * Bridges the game layer and the channel SDK. init registers a channel listener and a registration
 * listener, resolves the app id and key, then starts channel initialization. The outcome of that,
 * and later login, logout, payment and result events, arrive through the listener and are
 * forwarded to the game implementation and the channel reporter. The game's calls to login, pay,
 * logout and submitExtendData pass straight to the channel SDK, and pay keeps its params so the
 * payment callback can report them. One shared instance holds the context from init, which exit
 * casts to an Activity, so init must run first with an Activity.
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
import com.belnotec.yegameSdk.yegame.SdkManager;
import com.belnotec.yegameSdk.yegame.chinaImpl;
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
 * 渠道SDK封装层, 将渠道SDK的回调转发给游戏层.
 */
public class ChannelSdkAdapter implements ISDK {
    /**
     * Created lazily by getInstance on first use and reused for every later call.
     */
    private static ChannelSdkAdapter instance;
    /**
     * Set by init; used for reporter calls and cast to Activity in exit.
     */
    private Context context;
    /**
     * Holds the params of the most recent pay call; onPayResult reads price, order, role and
     * server from it, so a payment callback depends on a prior pay.
     */
    private PayParams payParams;
    /**
     * Resolved in init from manifest meta-data, falling back to the game SDK's value; stays empty
     * until init runs.
     */
    private String appId = "";
    private String appKey = "";

    /**
     * Stored from each login result; not read anywhere else in this class.
     */
    private String uuid;
    private String username;

    private ChannelSdkAdapter() {
    }

    private ChannelSDK channelSdk = ChannelSDK.getInstance();
    /**
     * Set once the first onInit callback is handled, so later onInit callbacks are ignored and the
     * launch report is sent only once.
     */
    private boolean initialized = false;

    public static ChannelSdkAdapter getInstance() {
        if (instance == null) {
            instance = new ChannelSdkAdapter();
        }
        return instance;
    }

    private chinaImpl gameImpl = chinaImpl.getInstance();

    /**
     * Lifecycle hooks registered with the game implementation in init. Only pause, resume and
     * destroy forward to the channel SDK, and pause and resume also notify the reporter with the
     * stored context.
     */
    ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            channelSdk.onActivityDestroy();
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
        }

        @Override
        public void onPause() {
            super.onPause();
            channelSdk.onActivityPause();
            ChannelReporter.getInstance().onPause(context);
        }

        @Override
        public void onRestart() {
            super.onRestart();
        }

        @Override
        public void onResume() {
            super.onResume();
            channelSdk.onActivityResume();
            ChannelReporter.getInstance().onResume(context);
        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onCreate(Activity activity) {
            super.onCreate();
            LogUtil.d("onCreate");
        }
    };

    @Override
    public void exit() {
        // The channel SDK asks whether the player quits; choosing to continue does nothing.
        channelSdk.exit((Activity) context, new ZwExitCallback() {
            @Override
            public void onExitGame() {
                // Reports the exit and tears down the control center and game before System.exit
                // ends the process, since nothing after that call runs.
                ChannelReporter.getInstance().onExit();
                ControlCenter.getInstance().onActivityDestroy();
                gameImpl.onExit();
                System.exit(0);
            }

            @Override
            public void onContinue() {
            }
        });
    }

    @Override
    public void init(final Context context) {

        LogUtil.i("channel youyu init");
        // The context is saved before the listener is set because the callbacks read it when they
        // fire.
        this.context = context;

        //设置sdk接口回调的监听对象
        channelSdk.wdSetListener(new ChannelListener() {
            @Override
            public void onIDVerification() {
                LogUtil.e("onIDVerification......");
            }

            @Override
            public void onInit() {
                LogUtil.d("初始化成功");
                if (!initialized) {
                    // Reporter initialization is posted to the main thread, while the game
                    // notification and launch report below run on the callback's own thread.
                    gameImpl.getSdk().runOnMainThread((new Runnable() {
                        @Override
                        public void run() {
                            ChannelReporter.getInstance().init(context, ControlCenter.getInstance().getBaseInfo());
                        }
                    }));

                    // Picks how to tell the game. When mSdkTypeState is 1 or the channel id is 8,
                    // gameImpl.onInit is called; otherwise notifyInitResult receives the channel
                    // id.
                    if (ControlCenter.getInstance().mSdkTypeState != 1) {
                        if (gameImpl.getSdk().getChannelId() == 8) {
                            gameImpl.onInit();
                        } else {
                            gameImpl.getSdk().notifyInitResult(gameImpl.getSdk().getChannelId());
                        }
                    } else {
                        gameImpl.onInit();
                    }

                    initialized = true;
                    //游戏启动上报
                    ChannelReporter.getInstance().onLaunchApp(context);

                }
            }

            @Override
            public void onLoginResult(LoginResult result) {
                LogUtil.i("Channel_gameSDK:" + "onLoginResult");
                // The reporter is initialized again with the current base info before the login is
                // reported at the end of this callback.
                ChannelReporter.getInstance().init(ChannelSdkAdapter.this.context, ControlCenter.getInstance().getBaseInfo());

                uuid = result.getUuid();
                username = result.getUsername();
                try {
                    // The extension must be JSON with a data object holding uid and sid, and sid
                    // becomes the token. For example, {"data":{"uid":"7","sid":"ab"}} yields
                    // {"uid":"7","token":"ab"}. A missing field throws JSONException, which skips
                    // the game notification but not the login report.
                    JSONObject json = new JSONObject(result.getExtension());
                    JSONObject data = json.getJSONObject("data");
                    String uid = data.getString("uid");
                    String sid = data.getString("sid");
                    //转化成json格式数据
                    JSONObject tokenInfo = new JSONObject();
                    tokenInfo.put("uid", uid);
                    tokenInfo.put("token", sid);

                    // Without MERGE_SDK_TYPE in the SDK params, the token JSON goes to
                    // gameImpl.onLoginResult. With it, state 1 or channel id 8 instead sends an
                    // SDKToken (sid as token, uid as user id) to handleLoginResult, and any other
                    // case still uses onLoginResult.
                    if (!SdkManager.getInstance().getSdkParams().contains("MERGE_SDK_TYPE")) {
                        gameImpl.onLoginResult(tokenInfo.toString());
                    } else {
                        int state = ControlCenter.getInstance().mSdkTypeState;
                        if (state != 1) {
                            if (gameImpl.getSdk().getChannelId() == 8) {
                                SDKToken tempToken = new SDKToken();
                                tempToken.setSuc(true);
                                tempToken.setbgToken(sid);
                                tempToken.setUserID(uid);
                                gameImpl.getSdk().handleLoginResult(tempToken);
                            } else {
                                gameImpl.onLoginResult(tokenInfo.toString());
                            }
                        } else {
                            SDKToken tempToken = new SDKToken();
                            tempToken.setSuc(true);
                            tempToken.setbgToken(sid);
                            tempToken.setUserID(uid);
                            gameImpl.getSdk().handleLoginResult(tempToken);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //上报登录
                ChannelReporter.getInstance().onLogin(context);
            }

            @Override
            public void onLogout() {
                gameImpl.onLogout();
            }

            @Override
            public void onPayResult(String orderId) {

                // The game is told of the payment before the order price is checked.
                gameImpl.onPayResult();
                gameImpl.onPayNotify(orderId);
                LoginService loginService = new LoginService();
                // checkpayUploadV2 returns a price. A result of -10 skips the pay report, a
                // positive value replaces the stored price before reporting, and zero or other
                // negatives report the stored price. Example: stored 6.0 and returned 30.0 reports
                // 30.0; returned -10 reports nothing.
                float orderPrice = loginService.checkpayUploadV2(payParams.getPrice(), payParams.getOrderID(), payParams.getRoleID(), payParams.getServerID());
                LogUtil.i("payprice:" + orderPrice);
                /**
                 * 检查支付回调支付状态
                 */
                if (orderPrice != -10) {
                    if (orderPrice > 0) {
                        payParams.setPrice(orderPrice);
                    }

                    ChannelReporter.getInstance().onPay(payParams, context);
                }
            }

            @Override
            public void onResult(int i, String s) {
                // Channel codes -1 to -4 become -10, -30, -50 and -70; for example, onResult(-3,
                // "x") reaches the game as onResult(-50, "x"). Other negative codes and all
                // non-negative codes pass through unchanged.
                if (i < 0) {
                    // 渠道错误码转换为游戏层错误码
                    switch (i) {
                        case -1:
                            gameImpl.onResult(-10, s);
                            break;
                        case -2:
                            gameImpl.onResult(-30, s);
                            break;
                        case -3:
                            gameImpl.onResult(-50, s);
                            break;
                        case -4:
                            gameImpl.onResult(-70, s);
                            break;
                        default:
                            gameImpl.onResult(i, s);
                            break;
                    }
                } else {
                    gameImpl.onResult(i, s);
                }
            }

            @Override
            public void onEnterGameResult() {
            }
        });

        // Registration callbacks re-initialize the reporter and post the register report to the
        // main thread; float menu clicks are ignored.
        ControlCenter.getInstance().setRegListener(new RegListener() {
            @Override
            public void onRegResult() {
                Log.i("gameSDK", "onRegResult");
                ChannelReporter.getInstance().init(ChannelSdkAdapter.this.context, ControlCenter.getInstance().getBaseInfo());
                gameImpl.getSdk().runOnMainThread((new Runnable() {
                    @Override
                    public void run() {
                        ChannelReporter.getInstance().onRegister(context);
                    }
                }));
            }

            @Override
            public void onFloatMenuClick(MenuItem.TYPE type) {
            }
        });

        // Registers the lifecycle hooks above so the channel's pause, resume and destroy follow
        // the game activity.
        gameImpl.setActivityCallback(activityCallback);

        // The app id comes from the zhangwan_real_appid meta-data when it is non-empty, otherwise
        // from the game SDK, and the app key follows the same rule with ZW_APPKEY. Both are
        // resolved before wdInital, which is called last so the listener is already registered
        // when initialization reports back.
        if (!TextUtils.isEmpty(SDKTools.getMetaData(this.context, "zhangwan_real_appid"))) {
            appId = SDKTools.getMetaData(this.context, "zhangwan_real_appid"); // cp后台配置appid
        } else {
            appId = gameImpl.getSdk().getAppId();
        }
        if (!TextUtils.isEmpty(SDKTools.getMetaData(this.context, "ZW_APPKEY"))) { // cp后台配置appkey
            appKey = SDKTools.getMetaData(this.context, "ZW_APPKEY");
        } else {
            appKey = gameImpl.getSdk().getAppKey();
        }
        //返回的结果在ChannelListener里面的onInit函数中接收
        channelSdk.wdInital(context, appId, appKey);
    }

    @Override
    public void login() {

        LogUtil.i("channel_gameSDK:" + "login");
        // The reporter is initialized before login starts; the result comes back through the
        // listener's onLoginResult.
        ChannelReporter.getInstance().init(context, ControlCenter.getInstance().getBaseInfo());
        channelSdk.wdLogin();

    }

    /**
     * 原始渠道logout
     */
    @Override
    public void logout() {
        LogUtil.i("logout");
        // Nothing here notifies the game directly; only the listener's onLogout forwards a logout
        // to gameImpl.
        channelSdk.wdLogout();
    }

    @Override
    public void pay(PayParams params) {
        float buyNum = params.getBuyNum();
        // The channel receives the total amount, buy count times price, so 2 × 6.0 is sent as
        // "12.0". Server id and role level are turned into strings by concatenation.
        float price = buyNum * params.getPrice();
        String serverId = "" + params.getServerID();
        String serverName = params.getServerName();
        String roleId = params.getRoleID();
        String roleName = params.getRoleName();
        String roleLevel = "" + params.getRoleLevel();
        String productId = params.getProductID();
        String productName = params.getProductName();
        String extensions = params.getExtension();
        String orderId = params.getOrderID();
        String notifyurl = params.getPayNotifyUrl();
        String sign = params.getSign();
        try {
            URLEncoder.encode(params.getPayNotifyUrl(), "UTF-8");
        } catch (Exception e) {
        }

        // Stored before wdPay so onPayResult can read it when the channel reports the payment;
        // each new pay replaces the previous params.
        payParams = params;
        channelSdk.wdPay(
                price + "",
                serverName,
                serverId,
                roleName,
                roleId,
                roleLevel,
                productName,
                productId,
                orderId,
                extensions,
                notifyurl,
                sign
        );
    }

    @Override
    public void realNameRegister() {
        LogUtil.i("channel realNameRegister");
        channelSdk.wdIDVerification();
    }

    @Override
    public void share(ShareParams params) {
        // Sharing only logs; nothing is sent to the channel.
        Log.e("share", "分享功能未开放");
    }

    @Override
    public void submitExtendData(UserExtraData data) {
        String datatype = "" + data.getDataType();
        String serverId = "" + data.getServerID();
        String serverName = data.getServerName();
        String roleId = data.getRoleID();
        String roleName = data.getRoleName();
        String roleLevel = data.getRoleLevel();
        String vipLevel = data.getPayLevel();
        String extension = data.getExtension();
        String roleCTime = "" + data.getRoleCTime();
        String roleZsLevel = "" + data.getRoleZsLevel();

        // Every data type goes to the channel first; only type "2" and type "4" also go to the
        // reporter, as role creation and role upgrade.
        channelSdk.wdSubExtraData(datatype, serverId, serverName, roleId, roleName, roleLevel, vipLevel, extension, roleCTime, roleZsLevel);
        //当前角色上报
        switch (datatype) {
            case "2":
                ChannelReporter.getInstance().onCreateRole(datatype, serverId, serverName, roleId, roleName, roleLevel, vipLevel, extension);
                break;
            case "4":
                ChannelReporter.getInstance().onUpgrade(datatype, serverId, serverName, roleId, roleName, roleLevel, vipLevel, extension);
                break;
            default:
                break;
        }
    }

    /**
     * 注销
     */
    @Override
    public void switchLogin() {
        // Switching account only logs out through the channel and does not start a new login
        // itself.
        channelSdk.wdLogout();
    }

    /**
     * Custom login, gift codes, account center and anti-addiction queries do nothing for this
     * channel.
     */
    @Override
    public void loginCustom(String custom) {

    }

    @Override
    public void postGiftCode(String codeNum) {

    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void queryAntiAddiction() {

    }

    /**
     * Parses an auth response. It returns quietly on null or empty input, logs and stops when
     * state.code is not 1 (a missing code counts as 0), and stops when data is absent. For a new
     * user (is_newuser 1) it saves user_name and passwd into the base info login list. A missing
     * state object throws JSONException, which is only printed.
     */
    public void handleAuthResult(String data) {
        if (data == null || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(data);

            if(result != null){
                JSONObject state = result.getJSONObject("state");
                int code = state.optInt("code", 0);
                if (code != 1) {
                    LogUtil.e("auth failed. state = " + code + "; msg = " + state.optString("msg", "验证异常"));
                    return;
                }
                JSONObject retData = result.optJSONObject("data");
                if (retData == null) {
                    return;
                }
                // 如果是新用户的话
                if (retData.optInt("is_newuser", 0) == 1) {
                    String userName = retData.optString("user_name");
                    String pwd  = retData.optString("passwd");
                    // 更新本地存储用户和密码
                    CommonFunctionUtils.update_loginList(context, ControlCenter.getInstance().getBaseInfo().loginList, userName, pwd);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
