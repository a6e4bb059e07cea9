package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.belnotec.yegameSdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class WebViewActivityTest extends SdkTestBase {
    private WebViewActivity shell;

    @Test
    public void initialiseAfterThePermissionLoadsTheGame() throws Exception {
        shell = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(shell).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        grantPermission();
        shell.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0});
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.gameUrl.equals(shadowOf(webView()).getLastLoadedUrl());
            }
        });
    }

    private WebView webView() {
        android.view.ViewGroup content = shell.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }
}
