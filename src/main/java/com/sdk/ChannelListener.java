package com.sdk;

import com.sdk.inner.base.LoginResult;

/**
 * The channel SDK's results, as the merge layer's channel adapter receives them.
 */
public interface ChannelListener {
    void onInit();

    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(String orderId);

    /**
     * Negative codes are failures: -1 init, -2 login, -3 pay, -4 real name. 11 and 12 end the
     * role-chat phone check (passed, refused).
     */
    void onResult(int code, String msg);

    void onIDVerification();

    void onEnterGameResult();
}
