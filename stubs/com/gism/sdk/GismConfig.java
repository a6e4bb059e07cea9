package com.gism.sdk;

import android.app.Application;

/** Stand-in for UC Gism's start settings. */
public class GismConfig {
    String appId;
    String appName;
    String appChannel;

    /**
     * The application is ignored in this stub, unlike UC Gism, which uses it.
     */
    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
