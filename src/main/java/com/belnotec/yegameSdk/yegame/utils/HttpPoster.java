package com.belnotec.yegameSdk.yegame.utils;

import com.sdk.inner.utils.BHttpUtil;

import java.util.Map;

public class HttpPoster {
    /**
     * Form-posts the params and returns the reply body; "" when the request fails.
     */
    public static String post(String url, Map<String, String> params) {
        String result = BHttpUtil.getInstance().post(url, params);
        return result == null ? "" : result;
    }
}
