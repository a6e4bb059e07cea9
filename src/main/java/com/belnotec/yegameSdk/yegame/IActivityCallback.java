/*
 * Lifecycle and result hooks a channel supplies; chinaImpl.setActivityCallback hands one to
 * SdkManager.addActivityCallback, and ActivityCallbackAdapter gives empty defaults.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Intent;

public interface IActivityCallback {
    void onCreate();

    void onCreate(Activity activity);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
