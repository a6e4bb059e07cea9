package com.sdk.inner.utils;

import android.os.Looper;

import com.sdk.inner.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The one HTTP client of the SDKs: a form post that returns the reply body.
 */
public class BHttpUtil {
    /**
     * The one setting: a base URL such as http://localhost:8080 that replaces the scheme and host
     * of every server URL the code names. Unset, the URLs stand as written.
     */
    public static final String SERVER_PROPERTY = "sdk.server";
    private static BHttpUtil instance;

    public static BHttpUtil getInstance() {
        if (instance == null) {
            instance = new BHttpUtil();
        }
        return instance;
    }

    /**
     * Params and their values may be null (a null value is left out). Null when the request fails.
     * Called on the main thread, where a device refuses connections, the request runs on a worker
     * thread and the caller waits for its answer.
     */
    public String post(final String url, final Map<String, String> params) {
        if (Looper.getMainLooper().isCurrentThread()) {
            FutureTask<String> request = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() {
                    return post(url, params);
                }
            });
            new Thread(request).start();
            try {
                return request.get();
            } catch (Exception e) {
                LogUtil.e("post " + url + " failed: " + e);
                return null;
            }
        }
        StringBuilder form = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() != null) {
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                }
            }
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e("post " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            LogUtil.e("post " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String resolve(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.length() == 0) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }
}
