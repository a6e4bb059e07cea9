/*
 * Builds the platform's account requests and turns each reply into an HttpResultData. Most methods
 * go through serviceCall. It adds udid, channel and packageName from ControlCenter's BaseInfo to
 * the JSON data, then posts service, appid, androidId, the data text and an MD5 sign. bindMobile
 * instead posts plain fields with the session id. Every reply passes through read, so callers
 * always get non-null state and data objects. The ids and the key are read from BaseInfo at call
 * time.
 */
package com.sdk.inner.net;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's account calls. Service calls post the service, the app id, the data and its sign;
 * path calls post plain fields. Passwords go as MD5. Each returns the platform's state and data,
 * with state code 0 when there is no reply.
 */
public class HttpUtility {
    /**
     * The base URL for the two calls with a fixed service, getAuthCode and findPwdByPhone; the
     * other calls take their URL from the caller. BHttpUtil swaps its scheme and host when the
     * sdk.server property is set.
     */
    private static final String PLATFORM_URL = "https://api.gamesdk.example/";

    public HttpResultData accountLogin(String username, String password, String service, String url,
                                       String ttdid, String ttiid, String ttssid) {
        // Keys and values alternate in the varargs, so each value follows its key. The password
        // goes as its MD5 hash, or "" when it is empty.
        return serviceCall(service, url, "username", username, "passwd", md5(password),
                "ttdid", ttdid, "ttiid", ttiid, "ttssid", ttssid);
    }

    /**
     * Phone registration passes its SMS code as the mobile and the check code as the code.
     */
    public HttpResultData getResult(String username, String password, String mobile, String code, String service,
                                    String url, String ttdid, String ttiid, String ttssid) {
        return getResult(username, password, mobile, code, service, url, ttdid, ttiid, ttssid, null);
    }

    public HttpResultData getResult(String username, String password, String mobile, String code, String service,
                                    String url, String ttdid, String ttiid, String ttssid, Map<String, Object> extra) {
        // Null values leave their key out, because data() puts them through JSONObject.put, which
        // drops a key whose value is null.
        JSONObject data = data("username", username, "passwd", md5(password), "mobile", mobile, "code", code,
                "ttdid", ttdid, "ttiid", ttiid, "ttssid", ttssid);
        try {
            if (extra != null) {
                // Extra entries are written after the fixed fields, so an extra key such as
                // "mobile" overwrites the fixed value of that name. A JSONException stops the copy
                // midway, but the request is still sent with what was added so far.
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serviceCall(service, url, data);
    }

    /**
     * Asks the platform to send an SMS code of this type (login, bindmobile, chatcode, findpwd).
     */
    public HttpResultData getAuthCode(String username, String mobile, String type) {
        // Goes to PLATFORM_URL under a fixed service name and carries no password, so md5 is not
        // used.
        return serviceCall("sdk.user.sendCode", PLATFORM_URL, "username", username, "mobile", mobile,
                "codetype", type);
    }

    public HttpResultData bindMobile(String url, String username, String mobile, String code, String type) {
        // Unlike the service calls, this posts plain fields with no appid, data or sign. It adds
        // the session id from BaseInfo; a null sid is dropped, since BHttpUtil leaves out null
        // values.
        Map<String, String> param = new HashMap<String, String>();
        param.put("username", username);
        param.put("mobile", mobile);
        param.put("code", code);
        param.put("codetype", type);
        param.put("sid", ControlCenter.getInstance().getBaseInfo().gSessionId);
        return read(HttpConnectionUtil.getHttp().postRequset(url, param));
    }

    public HttpResultData resetPwd(String username, String newPassword, String oldPassword, String mobile, String code,
                                   String service, String url, String ttdid, String ttiid, String ttssid) {
        // The two passwords are hashed separately, so an empty old password goes as "" rather than
        // as a hash.
        return serviceCall(service, url, "username", username, "newpasswd", md5(newPassword),
                "passwd", md5(oldPassword), "mobile", mobile, "code", code,
                "ttdid", ttdid, "ttiid", ttiid, "ttssid", ttssid);
    }

    public HttpResultData resetPwdByPhone(String mobile, String newPassword, String code, String service,
                                          String username, String url, String ttdid, String ttiid) {
        // Unlike resetPwd, this sends no old password and no ttssid.
        return serviceCall(service, url, "mobile", mobile, "newpasswd", md5(newPassword), "code", code,
                "username", username, "ttdid", ttdid, "ttiid", ttiid);
    }

    public HttpResultData findPwdByPhone(String username, String mobile, String newPassword, String code) {
        // Fixed service and URL, as in getAuthCode; only the new password is hashed.
        return serviceCall("sdk.user.findPwdByMobile", PLATFORM_URL, "username", username, "mobile", mobile,
                "newpasswd", md5(newPassword), "code", code);
    }

    private HttpResultData serviceCall(String service, String url, String... pairs) {
        // pairs must have an even length. With an odd count, data() reads pairs[i + 1] past the
        // end and throws ArrayIndexOutOfBoundsException, which its JSONException catch does not
        // take.
        return serviceCall(service, url, data(pairs));
    }

    private HttpResultData serviceCall(String service, String url, JSONObject data) {
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        try {
            // These three fields are added to the caller's data before signing, so the sign covers
            // them too. put replaces any field of the same name the caller sent.
            data.put("udid", info.UUID);
            data.put("channel", info.gChannnel);
            data.put("packageName", info.packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("service", service);
        param.put("appid", info.gAppId);
        param.put("androidId", info.androidId);
        param.put("data", data.toString());
        // The sign is the MD5 of service + app id + data text + app key, in that order. data is
        // turned to text twice, here and for the "data" param above, and the two must match for
        // the platform's check, so nothing may change data between them.
        param.put("sign", CommonFunctionUtils.getSignString(service, info.gAppId, info.gAppKey, data));
        return read(HttpConnectionUtil.getHttp().postRequset(url, param));
    }

    /**
     * A null value makes put drop that key, so it is left out of the data.
     */
    private static JSONObject data(String... pairs) {
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                data.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private static String md5(String password) {
        // Null and "" both give "": an empty password posts passwd "" rather than a hash of the
        // empty string.
        return password == null || password.length() == 0 ? "" : MD5.getMD5String(password);
    }

    private static HttpResultData read(String reply) {
        HttpResultData result = new HttpResultData();
        try {
            // A null reply from a failed post, or text that is not JSON, makes this throw. The
            // broad catch below takes it and leaves state and data null.
            JSONObject json = new JSONObject(reply);
            result.state = json.optJSONObject("state");
            result.data = json.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (result.state == null) {
                // A missing state becomes code 0 with a fixed network-error msg, so callers can
                // read code and msg without a null check.
                result.state = new JSONObject().put("code", 0).put("msg", "网络错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After this, data is never null, so callers can call opt methods on it directly.
        if (result.data == null) {
            result.data = new JSONObject();
        }
        return result;
    }
}
