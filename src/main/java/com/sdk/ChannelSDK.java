/*
 * Runs the channel's account, real-name, role, pay and exit flows and reports every outcome to the
 * one ChannelListener set by wdSetListener, which must be set before any flow reports. wdInital
 * fills ControlCenter's BaseInfo, including the loginList that wdLogin later reads, so init comes
 * first. Network steps run through ControlCenter.request, and the login and real-name forms come
 * from ControlCenter.showForm. A successful login keeps uid, username and session id in BaseInfo
 * until wdLogout clears them.
 */
package com.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PackageUtils;

import org.json.JSONObject;

import standin.BillingService;

/**
 * The channel SDK: platform init, the account dialog, real name, role data, pay and exit. Its
 * results go to the one ChannelListener.
 */
public class ChannelSDK {
    private static final String SDK_VERSION = "1.0.0";
    private static ChannelSDK instance;
    /**
     * One LoginService serves init, login, register and real-name calls, each run inside a
     * ControlCenter.Request's call.
     */
    private final LoginService loginService = new LoginService();
    /**
     * Set by wdSetListener, which replaces any earlier one; every result, success or failure, goes
     * only here.
     */
    private ChannelListener listener;

    private ChannelSDK() {
    }

    public static ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }

    public void wdSetListener(ChannelListener listener) {
        this.listener = listener;
    }

    public ChannelListener getListener() {
        return listener;
    }

    /**
     * Fills the game's and the device's info, then asks the platform for its settings off the main
     * thread; onInit follows on the main thread.
     */
    public void wdInital(Context context, String appId, String appKey) {
        ControlCenter center = ControlCenter.getInstance();
        center.setmContext(context);
        center.mZwAppid = appId;
        center.mZwKey = appKey;
        // InitInfo must load here, before getLogicChannel is read from it a few lines down.
        InitInfo.getInstance().load(context);
        BaseInfo info = center.getBaseInfo();
        info.gAppId = appId;
        info.gAppKey = appKey;
        info.gChannnel = InitInfo.getInstance().getLogicChannel();
        info.gameVer = PackageUtils.getVersionCode(context) + "";
        info.UUID = CommonFunctionUtils.getUUID(context);
        info.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.packageName = context.getPackageName();
        info.sdkVersion = SDK_VERSION;
        info.loginList = CommonFunctionUtils.getLoginListFromSharePreferences(context);
        // done receives null and reports onInit without looking at anything loginService did in
        // call.
        center.request(new ControlCenter.Request<Void>() {
            @Override
            protected Void call() {
                loginService.notifyInitSDK();
                loginService.init();
                return null;
            }

            @Override
            protected void done(Void answer) {
                listener.onInit();
            }
        });
    }

    /**
     * The account dialog, filled with the last account used: log in, or register a new account.
     */
    public void wdLogin() {
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        // The first saved entry's account and password prefill the form; with no saved entries,
        // null is passed instead.
        String[] last = info.loginList.isEmpty() ? null
                : new String[]{info.loginList.get(0).getU(), info.loginList.get(0).getP()};
        ControlCenter.getInstance().showForm("账号登录", new String[]{"账号", "密码"}, last, 1,
                new String[]{"登录", "注册"}, new ControlCenter.FormListener() {
                    @Override
                    public void onClick(final AlertDialog dialog, final int which, final String[] values) {
                        // Only the neutral button registers; any other button, the first included,
                        // logs in.
                        final boolean register = which == DialogInterface.BUTTON_NEUTRAL;
                        // The network call waits for the click; the dialog stays open until a
                        // successful reply dismisses it in onAccountResult.
                        ControlCenter.getInstance().request(new ControlCenter.Request<HttpResultData>() {
                            @Override
                            protected HttpResultData call() {
                                // values[0] is the account and values[1] the password, in the
                                // order of the form's labels.
                                return register ? loginService.register(values[0], values[1])
                                        : loginService.login(values[0], values[1]);
                            }

                            @Override
                            protected void done(HttpResultData result) {
                                // The password is passed on so a successful login can store it in
                                // the login list.
                                onAccountResult(dialog, register, values[1], result);
                            }
                        });
                    }
                });
    }

    /**
     * Handles a login or register reply: no result, no state, or a state code other than 1 reports
     * onResult(-2) and leaves the dialog open; code 1 closes it, stores uid, username and sid in
     * BaseInfo, saves the account and reports onLoginResult. For example, data {"uid":"42"} sets
     * gUid to "42".
     */
    private void onAccountResult(AlertDialog dialog, boolean register, String password, HttpResultData result) {
        // optInt gives 0 for a missing code, so a state without one counts as failure.
        if (result == null || result.state == null || result.state.optInt("code") != 1) {
            listener.onResult(-2, result == null || result.state == null ? "网络错误" : result.state.optString("msg"));
            return;
        }
        dialog.dismiss();
        ControlCenter center = ControlCenter.getInstance();
        BaseInfo info = center.getBaseInfo();
        info.gUid = result.data.optString("uid");
        info.userName = result.data.optString("username");
        info.gSessionId = result.data.optString("sid");
        info.loginResult = new LoginResult(info.gUid, info.userName, result.toString());
        center.mAccount = info.userName;
        // Saves the account and password into the list wdLogin prefills from.
        CommonFunctionUtils.update_loginList(center.getmContext(), info.loginList, info.userName, password);
        // The registration listener hears only of new accounts, and hears before the login result
        // goes out.
        if (register && center.getRegListener() != null) {
            center.getRegListener().onRegResult();
        }
        // A registration also ends here, so the game gets onLoginResult after either button.
        listener.onLoginResult(info.loginResult);
    }

    /**
     * Clears the session kept in BaseInfo and ControlCenter and reports onLogout without any
     * platform request; the saved login list stays, so the next wdLogin still prefills.
     */
    public void wdLogout() {
        ControlCenter center = ControlCenter.getInstance();
        BaseInfo info = center.getBaseInfo();
        info.gUid = null;
        info.userName = null;
        info.gSessionId = null;
        info.loginResult = null;
        center.mAccount = null;
        listener.onLogout();
    }

    /**
     * The real-name dialog: the platform records the name and ID number for the logged-in account.
     */
    public void wdIDVerification() {
        // The form starts empty and has one submit button; it stays open until the platform
        // accepts.
        ControlCenter.getInstance().showForm("实名认证", new String[]{"真实姓名", "身份证号"}, null, -1,
                new String[]{"提交"}, new ControlCenter.FormListener() {
                    @Override
                    public void onClick(final AlertDialog dialog, int which, final String[] values) {
                        ControlCenter.getInstance().request(new ControlCenter.Request<String>() {
                            @Override
                            protected String call() {
                                return loginService.IDVerification("", values[0], values[1]);
                            }

                            @Override
                            protected void done(String reply) {
                                // A reply that is not JSON is caught and logged, and leaves state
                                // null, so it counts as a network error.
                                JSONObject state = null;
                                try {
                                    state = new JSONObject(reply).optJSONObject("state");
                                } catch (Exception e) {
                                    LogUtil.e("IDVerification: " + reply);
                                }
                                // Only state code 1 closes the form and reports onIDVerification;
                                // anything else reports onResult(-4) with the server's msg or a
                                // network-error text.
                                if (state != null && state.optInt("code") == 1) {
                                    dialog.dismiss();
                                    listener.onIDVerification();
                                } else {
                                    listener.onResult(-4, state == null ? "网络错误" : state.optString("msg"));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Keeps the role, which the platform calls send along.
     */
    public void wdSubExtraData(String dataType, String serverId, String serverName, String roleId, String roleName,
                               String roleLevel, String vipLevel, String extension, String roleCTime, String zsLevel) {
        // Each call replaces the previous role wholesale; nothing is sent here, and every value,
        // numeric ones included, arrives as a String.
        ControlCenter.getInstance().getBaseInfo().extraData = new ExtraData(dataType, serverId, serverName, roleId,
                roleName, roleLevel, vipLevel, extension, roleCTime, zsLevel);
    }

    /**
     * Hands the order to the billing service: paid gives onPayResult with the game's order id,
     * unpaid gives onResult(-3).
     */
    public void wdPay(String price, String serverName, String serverId, String roleName, String roleId,
                      String roleLevel, String goodsName, String goodsId, String cpOrder, String extension,
                      String notifyUrl, String sign) {
        LogUtil.i("pay " + cpOrder + " " + goodsName + " " + price + " for " + roleName + "@" + serverName);
        // charge runs on the calling thread and its boolean alone picks the outcome; onPayResult
        // carries the game's own cpOrder, so the game matches results to its orders.
        if (BillingService.charge(cpOrder, price)) {
            listener.onPayResult(cpOrder);
        } else {
            listener.onResult(-3, "支付未完成");
        }
    }

    /**
     * Shows a confirm dialog through ControlCenter: the positive button calls onExitGame, the
     * negative onContinue; nothing here ends the activity itself.
     */
    public void exit(Activity activity, final ZwExitCallback callback) {
        ControlCenter.getInstance().show(new AlertDialog.Builder(activity).setMessage("确定退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitGame();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onContinue();
                    }
                }));
    }

    public void onActivityPause() {
        LogUtil.i("onActivityPause");
    }

    /**
     * Back over the game: the red point shows as its state says.
     */
    public void onActivityResume() {
        ControlUI.getInstance().updateRedState();
    }

    public void onActivityDestroy() {
        ControlCenter.getInstance().onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult " + requestCode + " " + resultCode);
    }
}
