/*
 * The real SDK sends these actions to Baidu; here nothing leaves the device.
 */
package com.baidu.mobads.action;

import android.app.Application;

import org.json.JSONObject;

import standin.StandInLog;

/** Stand-in for Baidu's attribution SDK: each call logs its event and values. */
public class BaiduAction {
    public static void setPrintLog(boolean print) {
        StandInLog.log("BaiduAction", "setPrintLog", print);
    }

    public static void init(Application application, long actionId, String actionKey) {
        StandInLog.log("BaiduAction", "init", actionId, actionKey);
    }

    public static void setPrivacyStatus(int status) {
        StandInLog.log("BaiduAction", "setPrivacyStatus", status);
    }

    public static void setOaid(String oaid) {
        StandInLog.log("BaiduAction", "setOaid", oaid);
    }

    public static void logAction(String action) {
        StandInLog.log("BaiduAction", action);
    }

    public static void logAction(String action, JSONObject values) {
        StandInLog.log("BaiduAction", action, values);
    }
}
