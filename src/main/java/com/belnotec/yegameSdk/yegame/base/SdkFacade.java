/*
 * Gives the game one lazily created singleton entry point that forwards almost every call to the
 * SdkManager singleton. The exception is exit handling: the exit call and the check for exit
 * support go straight to UserPlugin. startSdk has to come first, because it loads the config, sets
 * the app id and key, initializes SdkManager with the activity and debug flag, and then dispatches
 * the create event. The lifecycle methods (onPause, onResume and so on) turn host Activity
 * callbacks into SdkManager dispatch calls.
 */
package com.belnotec.yegameSdk.yegame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.yegame.SdkManager;
import com.belnotec.yegameSdk.yegame.plugin.UserPlugin;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

public class SdkFacade {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static SdkFacade instance;

    private SdkFacade() {
    }

    /**
     * Only startSdk calls this. The config file is loaded before the app id and key are stored.
     */
    private void initSdk(Context context,String _appId, String _appKey) {

        //初始化配置文件
        SdkManager.getInstance().loadSdkConfig(context);

        //设置AppInfo
        SdkManager.getInstance().setAppInfo(_appId,_appKey);
    }


    public static SdkFacade getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }

    /**
     * Returns false until UserPlugin has a provider. After that it reports whether that provider
     * supports the method named "exit".
     */
    public boolean isExitSupported() {
        return UserPlugin.getInstance().isMethodSupported("exit");
    }

    public void login() {
        SdkManager.getInstance().login();
    }

    public void logout() {
        SdkManager.getInstance().logout();
    }

    public void queryAntiAddiction() {
        SdkManager.getInstance().queryAntiAddiction();
    }


    public void realNameRegister() {
        SdkManager.getInstance().realNameRegister();
    }


    public void switchLogin() {

        //切换账号
        SdkManager.getInstance().switchLogin();
    }

    public void onDestroy() {
        //回收资源
        SdkManager.getInstance().dispatchDestroy();
    }

    public void onPause() {
        //暂停
        SdkManager.getInstance().dispatchPause();
    }

    public void onRestart() {
        //重启
        SdkManager.getInstance().dispatchRestart();
    }

    public void onResume() {
        //恢复
        SdkManager.getInstance().dispatchResume();
    }


    public void onStart() {
        SdkManager.getInstance().dispatchStart();
    }

    public void onStop() {
        SdkManager.getInstance().dispatchStop();
    }

    public void postGiftCode(String giftCode) {
        SdkManager.getInstance().postGiftCode(giftCode);
    }

    /**
     * 初始化
     *
     * @param act
     * @param debug
     */
    public void startSdk(Activity act, Boolean debug,String appId,String appKey) {
        // The order matters: config and app info first, then initialize, then the create dispatch
        // to registered callbacks.
        initSdk(act,appId,appKey);
        SdkManager.getInstance().initialize(act, debug);
        SdkManager.getInstance().dispatchCreate();
    }

    public void setListener(BelnoTecListener listener) {
        // Each call hands the listener to SdkManager.addListener; this class keeps no reference of
        // its own.
        SdkManager.getInstance().addListener(listener);
    }

    /**
     * This overload takes the custom string and routes it to loginCustom rather than the plain
     * login flow.
     */
    public void login(String custom){
        SdkManager.getInstance().loginCustom(custom);
    }

    //提交数据
    public void submitExtraData(UserExtraData userExtraData) {
        SdkManager.getInstance().submitExtraData(userExtraData);
    }


    public void runOnMainThread(Runnable action) {
        SdkManager.getInstance().runOnMainThread(action);
    }

    public void share(ShareParams shareParams) {
        SdkManager.getInstance().share(shareParams);
    }

    /**
     * isOrderServer is passed through unchanged to SdkManager.
     */
    public void pay(PayParams payParams, boolean isOrderServer) {
        SdkManager.getInstance().pay(payParams, isOrderServer);
    }

    public String createOrder(OrderParams params) {
        // Returns whatever string SdkManager.requestOrder produces for these parameters.
        return SdkManager.getInstance().requestOrder(params);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }


    public void onNewIntent(Intent intent) {
        SdkManager.getInstance().dispatchNewIntent(intent);
    }

    /**
     * Skips SdkManager and asks UserPlugin directly. If UserPlugin has no provider yet, nothing
     * happens.
     */
    public void exit() {
        UserPlugin.getInstance().exit();
    }

}
