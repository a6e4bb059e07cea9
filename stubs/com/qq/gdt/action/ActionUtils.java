package com.qq.gdt.action;

import standin.StandInLog;

/** Stand-in for Tencent GDT's event helpers: each call logs its event and values. */
public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        StandInLog.log("ActionUtils", "register", method, success);
    }

    public static void onLogin(String method, boolean success) {
        StandInLog.log("ActionUtils", "login", method, success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
                                  int amount, boolean success) {
        StandInLog.log("ActionUtils", "purchase", type, name, id, num, channel, currency, amount, success);
    }
}
