/*
 * Writes to the Android log under one fixed tag, and only while Log.enabled is true; once
 * Log.destory clears that flag, these calls write nothing.
 */
package com.belnotec.yegameSdk.yegame.log;

public class LogUtil {
    private static final String TAG = "MergeSDK";

    public static void d(String msg) {
        if (Log.enabled) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (Log.enabled) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (Log.enabled) {
            android.util.Log.e(TAG, msg);
        }
    }
}
