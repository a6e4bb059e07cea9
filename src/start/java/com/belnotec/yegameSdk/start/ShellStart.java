package com.belnotec.yegameSdk.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.ui.WebViewActivity;
import com.sdk.inner.utils.BHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import standin.PlatformServer;

/**
 * The H5 shell's start: the server stand-in on this machine, then the app as Android launches it
 * (chinaApplication from the manifest, then WebViewActivity), with the user allowing the permission
 * it asks for. It prints what the app logs, and the URL its WebView loaded.
 * Run: mvn -q test -Dtest=ShellStart
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer server = new PlatformServer(SDKTools.getMetaData(app, "zhangwan_real_appid"),
                SDKTools.getMetaData(app, "ZW_APPKEY"));
        System.setProperty(BHttpUtil.SERVER_PROPERTY, server.start());
        // normal permissions come with the install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);

        WebViewActivity shell = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(shell).getLastRequestedPermission();
        if (request != null) {
            System.out.println("[start] the app asks for " + Arrays.toString(request.requestedPermissions) + ": allowed");
            shadowOf(app).grantPermissions(request.requestedPermissions);
            shell.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        WebView webView = (WebView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 500 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("[start] the WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        server.stop();
    }
}
