/*
 * One shared instance, made on the first getInstance call, logs each share request and passes the
 * same ShareParams object unchanged to ChannelSdkAdapter, which decides what sharing does.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.impl.ChannelSdkAdapter;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.ShareParams;

/**
 * Hands share requests to the channel adapter.
 */
public class ShareManager {
    private static ShareManager instance;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(ShareParams params) {
        LogUtil.d("share");
        ChannelSdkAdapter.getInstance().share(params);
    }
}
