package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.SDKParams;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK config that ships in assets and makes the plugins it names.
 */
public class PluginRegistry {
    private static final String CONFIG_FILE = "sdk_config.properties";
    private static final String[] PLUGIN_KEYS = {null, "USER_PLUGIN", "PAY_PLUGIN"};
    private static PluginRegistry instance;
    private final Properties config = new Properties();

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    /**
     * A missing or unreadable file leaves the config empty.
     */
    public void init(Context context) {
        config.clear();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            config.load(in);
        } catch (Exception e) {
            LogUtil.e("no sdk config: " + e);
        }
    }

    public SDKParams getSdkParams(Context context) {
        return new SDKParams(config);
    }

    public Bundle getAppBundle(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Type 1 is the user plugin, 2 the pay plugin; the class the config names is made with the
     * game activity. Null when the config names none or the class can't be made.
     */
    public Object getPlugin(int type) {
        String className = type > 0 && type < PLUGIN_KEYS.length ? config.getProperty(PLUGIN_KEYS[type]) : null;
        if (SDKTools.isNullOrEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class)
                    .newInstance(SdkManager.getInstance().getActivity());
        } catch (Exception e) {
            LogUtil.e("plugin " + className + " failed: " + e);
            return null;
        }
    }
}
