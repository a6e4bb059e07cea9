/*
 * Launches WebViewActivity through Robolectric and plays the page's part by calling the
 * JSInterface registered as "youyusdk" directly, as the page's JavaScript would. Answers come back
 * as javascript: URLs loaded into the WebView, so each step waits on the shadow's last loaded URL
 * rather than on a return value. launch grants the permission, takes the interface and waits for
 * the game URL. loginFromPage then fills the login dialog and waits for the login callback.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnotec.yegameSdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The H5 shell as Android starts it, and its page bridge. */
public class WebViewActivityTest extends SdkTestBase {
    private WebViewActivity shell;
    private WebViewActivity.JSInterface page;

    private WebView webView() {
        // Takes the WebView as the first child of the content frame, so these tests depend on the
        // shell putting it there first.
        return (WebView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void awaitUrl(final String url) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String last = shadowOf(webView()).getLastLoadedUrl();
                // Matches by prefix because a callback URL carries its arguments after the
                // function name.
                return last != null && last.startsWith(url);
            }
        });
    }

    private void launch() throws Exception {
        // Granting before setup lets the shell go straight on to the game URL, with no
        // onRequestPermissionsResult call, unlike the first test.
        grantPermission();
        shell = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        page = (WebViewActivity.JSInterface) shadowOf(webView()).getJavascriptInterface("youyusdk");
        awaitUrl(server.gameUrl);
    }

    private void loginFromPage() throws Exception {
        page.apkLogin();
        // Runs the posted main-looper work so that the login dialog exists before fill acts on it.
        shadowOf(Looper.getMainLooper()).idle();
        fill(AlertDialog.BUTTON_NEUTRAL, "player1", "secret1");
        awaitUrl("javascript:youyuLoginCallback(");
    }

    @Test
    public void initialiseAfterThePermissionLoadsTheGame() throws Exception {
        shell = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(shell).getLastRequestedPermission();
        // 100 is the shell's request code, and it is passed back unchanged; the new int array is
        // all 0, which is PERMISSION_GRANTED for every permission.
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        grantPermission();
        shell.onRequestPermissionsResult(100, request.requestedPermissions, new int[request.requestedPermissions.length]);
        awaitUrl(server.gameUrl);
    }

    @Test
    public void pageLoginCallsBackWithAppIdAndTokenAndLogoutReloads() throws Exception {
        launch();
        loginFromPage();
        String callback = shadowOf(webView()).getLastLoadedUrl();
        // The app id must be exactly 1001, the value getRealAppid also returns, and the token may
        // be any run of lower-case hex digits.
        assertTrue(callback, callback.matches("javascript:youyuLoginCallback\\('\\{\"appid\":\"1001\",\"token\":\"[0-9a-f]+\"}'\\)"));
        page.apkLogout();
        awaitUrl(server.gameUrl);
    }

    @Test
    public void pagePayUnpaidGivesResultMinus50() throws Exception {
        launch();
        loginFromPage();
        // There is no setPaid(true) here, so the page hears -50. The total of 1999 is stored in
        // order M1 as money 1999, passed on unchanged.
        page.apkPay("{\"productID\":\"gem60\",\"productName\":\"60 gems\",\"total\":1999,\"roleID\":\"r1\","
                + "\"serverID\":\"5\",\"gameOrder\":\"g-1\",\"roleLevel\":3}");
        awaitUrl("javascript:youyuResult('-50')");
        assertEquals(1999.0, server.orders.get("M1").getDouble("money"), 0);
    }

    @Test
    public void pageBridgeGivesDeviceAppIdVersionAndRedPoint() throws Exception {
        launch();
        // Only the device id's length of 32 is fixed; its value depends on the device.
        assertEquals(32, page.apkgetUdid().length());
        assertEquals("1001", page.getRealAppid());
        assertEquals("1.0.0", page.apkVersion());
        page.apkCheckRedState(true);
        ArrayList<View> marker = new ArrayList<View>();
        // The red point is found by its content description. The same view is then hidden with
        // GONE rather than removed, so marker.get(0) still holds it.
        shell.getWindow().getDecorView().findViewsWithText(marker, "red point", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(View.VISIBLE, marker.get(0).getVisibility());
        page.apkCheckRedState(false);
        assertEquals(View.GONE, marker.get(0).getVisibility());
    }

    @Test
    public void roleCheckPassesOnTheRightCodeOnly() throws Exception {
        launch();
        // the WebView calls the bridge on a thread of its own, which has no looper
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                page.apkCheckRole();
            }
        });
        // join makes sure apkCheckRole has returned before the main looper is idled, so whatever
        // it posted runs in that idle.
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        fill(AlertDialog.BUTTON_NEUTRAL, "13800000001");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code for the number appears in server.codes only after the neutral button's
                // request has reached the server.
                return server.codes.containsKey("13800000001");
            }
        });
        // Picks a six-digit code that cannot be the one sent: 000000, unless the sent code is
        // 000000, in which case 111111.
        fill(AlertDialog.BUTTON_POSITIVE, "13800000001", "000000".equals(server.codes.get("13800000001")) ? "111111" : "000000");
        awaitUrl("javascript:youyuChatCallback('验证码错误')");
        fill(AlertDialog.BUTTON_POSITIVE, "13800000001", server.codes.get("13800000001"));
        awaitUrl("javascript:youyuChatCallback('1')");
    }

    @Test
    public void anUpdateOffersItsDownload() throws Exception {
        // forceLevel 1 together with an apk URL makes the shell offer an update at launch; its
        // positive button opens that URL with a VIEW intent.
        server.forceLevel = 1;
        server.apkUrl = "https://dl.gamesdk.example/game.apk";
        launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(shell).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.apkUrl, download.getDataString());
    }
}
