package com.gism.sdk;

import standin.StandInLog;

/** Stand-in for UC Gism: each call logs its event and values. */
public class GismSDK {
    public static void init(GismConfig config) {
        StandInLog.log("GismSDK", "init", config.appId, config.appName, config.appChannel);
    }

    public static void onLaunchApp() {
        StandInLog.log("GismSDK", "onLaunchApp");
    }

    public static void onEvent(String event) {
        StandInLog.log("GismSDK", "onEvent", event);
    }

    public static void onExitApp() {
        StandInLog.log("GismSDK", "onExitApp");
    }
}
