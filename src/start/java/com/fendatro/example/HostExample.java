/*
 * Starts a host activity under Robolectric that passes every lifecycle, new-intent,
 * activity-result and permission event to whatever MainActivityCallback the SDK singleton holds at
 * that moment, then calls Tsdk init. The activity registers itself with SDK in onCreate, so it is
 * already known when init runs after setup. A permission request made by then is granted and
 * answered with an all-zero result array. run points BHttpUtil at a local PlatformServer through a
 * system property and then idles the main looper until a line is logged under SDK.TAG or the wait
 * runs out.
 */
package com.fendatro.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.belnotec.yegameSdk.yegame.SDKTools;
import com.fendatro.MainActivityCallback;
import com.fendatro.SDK;
import com.fendatro.third.Tsdk;
import com.sdk.inner.utils.BHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.PlatformServer;

/**
 * The fendatro host's part, and no more: its activity hands its events to the plug-in, and it
 * loads the Tsdk plug-in with init. The host stand-in prints what comes back.
 * Run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /** The host's game activity: each event goes to the callback the plug-in set. */
    public static class HostActivity extends Activity {
        /**
         * Looked up again on each event instead of cached, so a callback the plug-in sets or
         * replaces after onCreate is still reached; while it is null, the event goes only to the
         * Activity superclass.
         */
        private MainActivityCallback callback() {
            return SDK.getInstance().getActivityCallback();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs during setup(), before startHost calls Tsdk init, so the SDK singleton already
            // holds this activity by then.
            SDK.getInstance().setActivity(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            if (callback() != null) {
                callback().onStart(this);
            }
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            if (callback() != null) {
                callback().onRestart(this);
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (callback() != null) {
                callback().onResume(this);
            }
        }

        @Override
        protected void onPause() {
            super.onPause();
            if (callback() != null) {
                callback().onPause(this);
            }
        }

        @Override
        protected void onStop() {
            super.onStop();
            if (callback() != null) {
                callback().onStop(this);
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (callback() != null) {
                callback().onDestroy(this);
            }
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            if (callback() != null) {
                callback().onNewIntent(intent);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (callback() != null) {
                callback().onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (callback() != null) {
                callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /** Starts the host activity and loads the plug-in; the user allows what it asks for. */
    public static HostActivity startHost() {
        Application app = RuntimeEnvironment.getApplication();
        // normal permissions come with the install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // setup() takes the activity through create, start and resume; if the plug-in sets its
        // callback only inside init, these first onStart and onResume calls find it null and skip
        // it.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Tsdk.getInstance().init();
        // Null when neither onCreate nor init asked for any permission, and then the result step
        // is skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // new int[n] is all zeros and 0 is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as allowed to the callback.
            host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        return host;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer server = new PlatformServer(SDKTools.getMetaData(app, "ZHANGWAN_APPID"),
                SDKTools.getMetaData(app, "ZHANGWAN_APPKEY"));
        // The URL returned by start() goes into the property named by BHttpUtil.SERVER_PROPERTY
        // before startHost, so requests made during init already see it.
        System.setProperty(BHttpUtil.SERVER_PROPERTY, server.start());
        startHost();
        // Up to 750 rounds with a 20 ms sleep each, roughly 15 seconds, idling the main looper so
        // posted work runs; the loop ends early at the first log line under SDK.TAG.
        for (int i = 0; i < 750 && ShadowLog.getLogsForTag(SDK.TAG).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Nothing is asserted, so the run passes unless something throws.
        server.stop();
    }
}
