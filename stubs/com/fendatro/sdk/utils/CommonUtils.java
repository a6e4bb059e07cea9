package com.fendatro.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the fendatro host's helpers: the agent and site the package was made for, from its meta-data. */
public class CommonUtils {
    public static String getAgentId(Activity activity) {
        return metaData(activity, "AGENT_ID");
    }

    public static String getSiteId(Activity activity) {
        return metaData(activity, "SITE_ID");
    }

    private static String metaData(Activity activity, String key) {
        try {
            Bundle data = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data == null || data.get(key) == null ? "0" : String.valueOf(data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
