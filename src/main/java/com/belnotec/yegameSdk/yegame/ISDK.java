/*
 * Channel operations the merge layer calls, from init with a Context through account, role,
 * payment and exit actions; every method returns void, so no outcome comes back from the call
 * itself.
 */
package com.belnotec.yegameSdk.yegame;

import android.content.Context;

import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * A channel SDK as the merge layer drives it.
 */
public interface ISDK {
    void init(Context context);

    void login();

    void loginCustom(String custom);

    void logout();

    void switchLogin();

    void pay(PayParams params);

    void submitExtendData(UserExtraData data);

    void realNameRegister();

    void queryAntiAddiction();

    void postGiftCode(String codeNum);

    void showAccountCenter();

    void share(ShareParams params);

    void exit();
}
