/*
 * A snapshot of the SDK config: the constructor copies the entries, so PluginRegistry.init later
 * clearing its own Properties leaves this object unchanged.
 */
package com.belnotec.yegameSdk.yegame.param;

import java.util.Properties;

/**
 * The SDK config's keys and values.
 */
public class SDKParams {
    private final Properties values;

    public SDKParams(Properties values) {
        this.values = new Properties();
        this.values.putAll(values);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        return values.getProperty(key);
    }
}
