/*
 * Lazily created singleton that chooses an IPay provider in init and forwards pay to it. If init
 * has not run, pay does nothing.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.PluginRegistry;
import com.belnotec.yegameSdk.yegame.SdkManager;
import com.belnotec.yegameSdk.yegame.impl.PayImpl;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;

public class PayPlugin {
    private IPay payProvider;
    private static PayPlugin instance = null;

    private PayPlugin() {
    }

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }

        return instance;
    }

    /**
     * Channel id 0 always uses PayImpl with SdkManager's activity. Any other id asks the registry
     * for plugin type 2 and falls back to PayImpl if it gets none.
     */
    public void init(int sdkChannelId) {
        LogUtil.i("init plgPay:");
        if (sdkChannelId == 0) {
            this.payProvider = new PayImpl(SdkManager.getInstance().getActivity());
        }else {
            this.payProvider = (IPay) PluginRegistry.getInstance().getPlugin(2);
            if (payProvider == null) {
                this.payProvider = new PayImpl(SdkManager.getInstance().getActivity());
            }
        }
    }

    /**
     * Each call is dropped silently while no provider has been chosen.
     */
    public void pay(PayParams payParams) {
        if (this.payProvider != null) {
            LogUtil.d("pay");
            LogUtil.d("PayParams:"+payParams);
            this.payProvider.pay(payParams);
        }
    }
}
