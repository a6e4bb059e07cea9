package com.tencent.bugly.crashreport;

import android.content.Context;

import standin.StandInLog;

/** Stand-in for Bugly crash reporting: it notes the start and reports nothing. */
public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        StandInLog.log("CrashReport", "initCrashReport", appId, debug);
    }
}
