package com.sdk.inner.base;

import android.content.Context;
import android.os.Build;

import com.sdk.inner.utils.CommonFunctionUtils;

/**
 * The package's channel and the device, as the platform calls report them.
 */
public class InitInfo {
    private static InitInfo instance;
    private String logicChannel = "";
    private String oldChannel = "";

    public static InitInfo getInstance() {
        if (instance == null) {
            instance = new InitInfo();
        }
        return instance;
    }

    /**
     * Reads the channels the package was cut for: the current one and the old-style one.
     */
    public void load(Context context) {
        logicChannel = CommonFunctionUtils.getLogicChannel(context, "u8channel_");
        oldChannel = CommonFunctionUtils.getLogicChannel(context, "channel_");
    }

    public String getChannel_ID() {
        return logicChannel;
    }

    public String getLogicChannel() {
        return logicChannel;
    }

    public String getU8OldChannel() {
        return oldChannel;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
