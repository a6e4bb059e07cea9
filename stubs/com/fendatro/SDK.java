package com.fendatro;

import android.app.Activity;

/**
 * Stand-in for the fendatro host: it holds the host activity and the plug-in's activity callback,
 * and prints each result the plug-in gives it.
 */
public class SDK {
    public static final String TAG = "fendatro";
    private static SDK instance;
    private Activity activity;
    private MainActivityCallback callback;

    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public MainActivityCallback getActivityCallback() {
        return callback;
    }

    public void setActivityCallback(MainActivityCallback callback) {
        this.callback = callback;
    }

    public void onResult(int code, String msg) {
        print("onResult(" + code + ", " + msg + ")");
    }

    public void onLoginResult(String result, boolean success) {
        print("onLoginResult(" + result + ", " + success + ")");
    }

    private static void print(String line) {
        System.out.println("[host] " + line);
        android.util.Log.i(TAG, line);
    }
}
