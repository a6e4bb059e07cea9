/*
 * User plugin contract; unlike ISDK, showAccountCenter returns a boolean, and isSupportMethod lets
 * a caller ask by method name before calling.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.param.UserExtraData;

public interface IUser {
    void exit();

    boolean isSupportMethod(String methodName);

    void login();

    void logout();

    void submitExtraData(UserExtraData data);

    void switchLogin();

    void loginCustom(String custom);

    void postGiftCode(String codeNum);

    boolean showAccountCenter();

    void queryAntiAddiction();

    void realNameRegister();
}
