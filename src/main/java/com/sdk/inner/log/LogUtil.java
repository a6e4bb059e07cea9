/*
 * Writes debug, info and error messages to Android's log under the one shared tag "gameSDK".
 */
package com.sdk.inner.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "gameSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
