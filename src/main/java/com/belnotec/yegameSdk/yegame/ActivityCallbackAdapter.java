/*
 * A no-op IActivityCallback: every hook has an empty body, so a channel subclass overrides only
 * the lifecycle events it needs and inherits empty behaviour for the rest.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Empty callbacks; a channel overrides the ones it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onCreate() {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Not declared in IActivityCallback, so it can be reached only through this class or a
     * subclass, never through the interface type.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
