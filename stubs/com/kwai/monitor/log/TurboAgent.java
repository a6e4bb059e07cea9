package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import standin.StandInLog;

/** Stand-in for Kuaishou Turbo: each call logs its event and values; no OAID arrives here. */
public class TurboAgent {
    public static void init(TurboConfig config) {
        StandInLog.log("TurboAgent", "init", config.appId, config.appName, config.appChannel, config.debug);
    }

    public static void onAppActive() {
        StandInLog.log("TurboAgent", "onAppActive");
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        StandInLog.log("TurboAgent", "registerOAIDListener");
    }

    public static void onPageResume(Activity activity) {
        StandInLog.log("TurboAgent", "onPageResume", activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        StandInLog.log("TurboAgent", "onPagePause", activity.getClass().getSimpleName());
    }

    public static void onRegister() {
        StandInLog.log("TurboAgent", "onRegister");
    }

    public static void onPay(float amount) {
        StandInLog.log("TurboAgent", "onPay", amount);
    }
}
