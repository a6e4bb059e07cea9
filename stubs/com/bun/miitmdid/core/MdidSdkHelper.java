package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import standin.StandInLog;

/**
 * Stand-in for the MSA OAID SDK: this device has no OAID, so the listener hears "not supported"
 * with an empty OAID, at once.
 */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        StandInLog.log("MdidSdkHelper", "InitSdk", logOn);
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }
        });
        return 0;
    }
}
