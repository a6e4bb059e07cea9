package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.sdk.inner.utils.CommonFunctionUtils;

import java.util.ArrayList;
import java.util.List;

public class SDKTools {
    /** The request code WebViewActivity and Tsdk continue init on. */
    public static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * The application meta-data value as a String, whatever its type (a number such as 1001
     * arrives as an Integer); null when absent.
     */
    public static String getMetaData(Context context, String key) {
        Bundle metaData = PluginRegistry.getInstance().getAppBundle(context);
        if (metaData == null || metaData.get(key) == null) {
            return null;
        }
        return String.valueOf(metaData.get(key));
    }

    /**
     * The device id kept by the channel SDK, made once and stored.
     */
    public static String creatUUID(Context context) {
        return CommonFunctionUtils.getUUID(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPermission(Activity activity) {
        return missingPermissions(activity).length == 0;
    }

    /**
     * Asks for the permissions the manifest names that are not granted yet: on a device, the
     * dangerous ones the user has not allowed.
     */
    public static void checkPermission(Activity activity) {
        String[] missing = missingPermissions(activity);
        if (missing.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(missing, PERMISSION_REQUEST_CODE);
        }
    }

    private static String[] missingPermissions(Activity activity) {
        List<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new String[0];
        }
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return missing.toArray(new String[0]);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
