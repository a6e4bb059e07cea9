/*
 * Results the SDK reports to the game, which BelnoTecListener implements; a login arrives as an
 * SDKToken.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.verify.SDKToken;

public interface IListener {
    void onInit();

    void onLoginResult(SDKToken token);

    void onLogout();

    void onPayResult(String orderId);

    void onResult(int code, String msg);

    void onExit();
}
