package com.iqiyi.qilin.trans;

import android.content.Context;

import org.json.JSONObject;

import standin.StandInLog;

/** Stand-in for iQiyi QiLin: each call logs its event and values. */
public class QiLinTrans {
    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        StandInLog.log("QiLinTrans", "setDebug", level, debug);
    }

    /**
     * The context is ignored in this stub, unlike iQiyi QiLin, which uses it.
     */
    public static void init(Context context, String appId, String channel, String oaid) {
        StandInLog.log("QiLinTrans", "init", appId, channel, oaid);
    }

    public static void onResume() {
        StandInLog.log("QiLinTrans", "onResume");
    }

    public static void onDestroy() {
        StandInLog.log("QiLinTrans", "onDestroy");
    }

    public static void uploadTrans(String event) {
        StandInLog.log("QiLinTrans", event);
    }

    public static void uploadTrans(String event, JSONObject values) {
        StandInLog.log("QiLinTrans", event, values);
    }
}
