package com.sdk.inner.platform;

import com.sdk.inner.ui.floatmenu.MenuItem;

public interface RegListener {
    /** A new account was registered on the platform. */
    void onRegResult();

    void onFloatMenuClick(MenuItem.TYPE type);
}
