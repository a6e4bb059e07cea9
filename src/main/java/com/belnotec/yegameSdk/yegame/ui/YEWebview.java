package com.belnotec.yegameSdk.yegame.ui;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView the H5 game runs in.
 */
public class YEWebview extends WebView {
    public YEWebview(Context context) {
        super(context);
    }
}
