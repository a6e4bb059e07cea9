package com.sdk.inner.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A platform reply: its state (code and msg) and its data.
 */
public class HttpResultData {
    public JSONObject state;
    public JSONObject data;

    @Override
    public String toString() {
        try {
            return new JSONObject().put("state", state).put("data", data).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
