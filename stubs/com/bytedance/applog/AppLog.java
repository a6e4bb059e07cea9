package com.bytedance.applog;

import android.content.Context;

import standin.StandInLog;

/**
 * Stand-in for ByteDance AppLog: each call logs its event and values; with no device registration
 * here, the ids it hands out are empty and no OAID arrives.
 */
public class AppLog {
    public static void init(Context context, InitConfig config) {
        StandInLog.log("AppLog", "init", config.appId, config.channel, config.autoStart, config.enablePlay);
    }

    public static void setUserUniqueID(String id) {
        StandInLog.log("AppLog", "setUserUniqueID", id);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        StandInLog.log("AppLog", "setOaidObserver");
    }

    public static void onResume(Context context) {
        StandInLog.log("AppLog", "onResume");
    }

    public static void onPause(Context context) {
        StandInLog.log("AppLog", "onPause");
    }

    public static String getIid() {
        return "";
    }

    public static String getDid() {
        return "";
    }

    public static String getSsid() {
        return "";
    }
}
