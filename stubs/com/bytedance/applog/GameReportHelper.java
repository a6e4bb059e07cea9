/*
 * Nothing is sent to ByteDance here; each event is only written to StandInLog.
 */
package com.bytedance.applog;

import standin.StandInLog;

/** Stand-in for ByteDance AppLog's game events: each call logs its event and values. */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        StandInLog.log("GameReportHelper", "register", method, success);
    }

    public static void onEventLogin(String method, boolean success) {
        StandInLog.log("GameReportHelper", "login", method, success);
    }

    public static void onEventCreateGameRole(String roleId) {
        StandInLog.log("GameReportHelper", "create_gamerole", roleId);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean success, int amount) {
        StandInLog.log("GameReportHelper", "purchase", type, name, id, num, channel, currency, success, amount);
    }
}
