package com.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.inner.base.LoginInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonFunctionUtils {
    private static final String PREFS = "sdk_info";
    private static final String LOGIN_LIST = "login_list";

    /**
     * The sign of a platform service call, which the platform checks with the app key.
     */
    public static String getSignString(String service, String appId, String appKey, JSONObject data) {
        return MD5.getMD5String(service + appId + data.toString() + appKey);
    }

    /**
     * The stored accounts, the last one used first.
     */
    public static ArrayList<LoginInfo> getLoginListFromSharePreferences(Context context) {
        ArrayList<LoginInfo> list = new ArrayList<LoginInfo>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(LOGIN_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                LoginInfo info = new LoginInfo();
                info.setU(array.getJSONObject(i).optString("u"));
                info.setP(array.getJSONObject(i).optString("p"));
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void setLoginListToSharePreferences(Context context, ArrayList<LoginInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (LoginInfo info : list) {
                array.put(new JSONObject().put("u", info.getU()).put("p", info.getP()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString(LOGIN_LIST, array.toString()).apply();
    }

    /**
     * Puts the account first in the list, once, and stores the list.
     */
    public static void update_loginList(Context context, ArrayList<LoginInfo> list, String user, String pwd) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getU().equals(user)) {
                list.remove(i);
            }
        }
        LoginInfo info = new LoginInfo();
        info.setU(user);
        info.setP(pwd);
        list.add(0, info);
        setLoginListToSharePreferences(context, list);
    }

    /**
     * The channel the package was cut for: the name after the prefix of an entry
     * META-INF/&lt;prefix&gt;&lt;channel&gt; in the installed package; "" when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String entryPrefix = "META-INF/" + prefix;
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(entryPrefix)) {
                    return name.substring(entryPrefix.length());
                }
            }
        } catch (Exception e) {
            // no package file to read: no channel
        }
        return "";
    }

    public static String getStringKeyForValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * The device id: made once, then kept.
     */
    public static String getUUID(Context context) {
        String uuid = prefs(context).getString("uuid", "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
