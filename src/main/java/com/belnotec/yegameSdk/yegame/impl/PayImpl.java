package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.param.PayParams;

/**
 * Pays through the channel adapter, which UserAdapter has already set up with the game activity.
 */
public class PayImpl implements IPay {
    public PayImpl(Activity activity) {
    }

    @Override
    public void pay(PayParams params) {
        ChannelSdkAdapter.getInstance().pay(params);
    }
}
