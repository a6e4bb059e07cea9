/*
 * Pay plugin contract; PayImpl implements it by handing the PayParams to ChannelSdkAdapter.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.param.PayParams;

public interface IPay {
    void pay(PayParams params);
}
