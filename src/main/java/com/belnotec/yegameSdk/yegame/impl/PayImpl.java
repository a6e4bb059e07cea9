package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.param.PayParams;

public class PayImpl implements IPay {
    private Activity activity;

    public PayImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(PayParams params) {
        ChannelSdkAdapter.getInstance().pay(params);
    }
}
