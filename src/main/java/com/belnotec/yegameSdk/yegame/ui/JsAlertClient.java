/*
 * WebChromeClient that the activity installs on its web view; alerts go to the platform default,
 * and the constructor keeps no reference to the activity.
 */
package com.belnotec.yegameSdk.yegame.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class JsAlertClient extends WebChromeClient {
    JsAlertClient(WebViewActivity activity) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
