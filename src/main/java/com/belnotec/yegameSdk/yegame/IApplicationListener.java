package com.belnotec.yegameSdk.yegame;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's own application proxy, named by the meta-data APPLICATION_PROXY_NAME.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
