/*
 * A lazily created shared wrapper that hands form posts to BHttpUtil's shared instance and returns
 * its reply body unchanged.
 */
package com.sdk.inner.net;

import com.sdk.inner.utils.BHttpUtil;

import java.util.Map;

public class HttpConnectionUtil {
    private static HttpConnectionUtil http;

    public static HttpConnectionUtil getHttp() {
        if (http == null) {
            http = new HttpConnectionUtil();
        }
        return http;
    }

    /**
     * The reply body, or null when the request fails.
     */
    public String postRequset(String url, Map<String, String> params) {
        // The null that a failed post returns is what HttpUtility.read turns into state code 0.
        return BHttpUtil.getInstance().post(url, params);
    }
}
