/*
 * Values set here are only logged by this stub's AppLog.init, whereas the real SDK starts its
 * reporting with them.
 */
package com.bytedance.applog;

/** Stand-in for ByteDance AppLog's start settings. */
public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    boolean autoStart;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}
