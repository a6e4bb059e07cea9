package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.verify.SDKVerify;

/**
 * Bridge from the channel adapters to SdkManager: every channel result reaches the game here.
 */
public class chinaImpl {
    private static chinaImpl instance;

    private chinaImpl() {
    }

    public static chinaImpl getInstance() {
        if (instance == null) {
            instance = new chinaImpl();
        }
        return instance;
    }

    public SdkManager getSdk() {
        return SdkManager.getInstance();
    }

    public void onInit() {
        getSdk().notifyInitSuccess();
    }

    /**
     * The channel's login token, as JSON with uid and token, goes to the merge server for checking.
     */
    public void onLoginResult(String tokenInfo) {
        getSdk().verifyToken(tokenInfo);
    }

    public void onLogout() {
        getSdk().notifyLogout();
    }

    public void onPayResult() {
        getSdk().notifyPaySuccess();
    }

    /**
     * Tells the merge server that the channel has paid this order.
     */
    public void onPayNotify(String orderId) {
        SDKVerify.payNotify(orderId);
    }

    public void onResult(int code, String msg) {
        getSdk().notifyResult(code, msg);
    }

    public void onExit() {
        getSdk().notifyExit();
    }

    public void setActivityCallback(IActivityCallback callback) {
        getSdk().addActivityCallback(callback);
    }
}
