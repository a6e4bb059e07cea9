package com.bun.miitmdid.core;

import android.content.Context;

import standin.StandInLog;

/** Stand-in for the MSA OAID SDK's library loader; there is no native library to load here. */
public class JLibrary {
    public static void InitEntry(Context context) {
        StandInLog.log("JLibrary", "InitEntry", context.getPackageName());
    }
}
