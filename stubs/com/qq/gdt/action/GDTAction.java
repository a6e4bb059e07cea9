package com.qq.gdt.action;

import android.app.Application;

import standin.StandInLog;

/** Stand-in for Tencent GDT's action SDK: each call logs its event and values. */
public class GDTAction {
    public static void init(Application application, String actionId, String actionKey) {
        StandInLog.log("GDTAction", "init", actionId, actionKey);
    }

    public static void logAction(String action) {
        StandInLog.log("GDTAction", action);
    }
}
