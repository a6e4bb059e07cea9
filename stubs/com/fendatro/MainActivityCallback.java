package com.fendatro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** Stand-in for the fendatro host: the host activity's events, handed to the loaded plug-in. */
public interface MainActivityCallback {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);
}
