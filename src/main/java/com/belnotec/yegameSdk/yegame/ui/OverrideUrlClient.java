/*
 * WebViewClient that loads each link the page navigates to in the same web view and returns true,
 * so no other app handles it.
 */
package com.belnotec.yegameSdk.yegame.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OverrideUrlClient extends WebViewClient {
    OverrideUrlClient(WebViewActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
