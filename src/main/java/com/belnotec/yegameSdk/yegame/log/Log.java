package com.belnotec.yegameSdk.yegame.log;

/**
 * The SDK's log switch: on from the start, off once the application terminates.
 */
public class Log {
    static boolean enabled = true;

    public static void destory() {
        enabled = false;
    }
}
