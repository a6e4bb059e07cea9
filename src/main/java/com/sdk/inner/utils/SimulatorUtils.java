package com.sdk.inner.utils;

import android.os.Build;

public class SimulatorUtils {
    /** Whether this device looks like an emulator, from what its build says of itself. */
    public static final boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.contains("emulator")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for")
            || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
}
