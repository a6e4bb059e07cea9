/*
 * Starts the fendatro example host and follows the Tsdk plug-in through init, login, a role
 * submit, a paid order, logout and exit. Each step is checked by the host's SDK log line or by the
 * plug-in's state. Login moves the state to StateLogined, and logout moves it back to StateInited.
 */
package com.fendatro.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.belnotec.yegameSdk.SdkTestBase;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.example.HostExample;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BillingService;

/** The plug-in as the fendatro host loads and calls it. */
public class TsdkTest extends SdkTestBase {
    @Test
    public void theHostsCallsReachTheSdkAndComeBack() throws Exception {
        HostExample.startHost();
        waitForLog(SDK.TAG, "onResult(1, init yesdk success)");
        Tsdk plugin = Tsdk.getInstance();

        plugin.login();
        shadowOf(Looper.getMainLooper()).idle();
        fill(AlertDialog.BUTTON_NEUTRAL, "host1", "pw");
        waitForLog(SDK.TAG, "onLoginResult({\"openid\":\"10001\",\"accesstoken\":");
        assertEquals(SDKState.StateLogined, plugin.state);

        UserExtraData role = new UserExtraData();
        role.setDataType(2);
        role.setServerID("7");
        role.setRoleID("r7");
        plugin.submitExtraData(role);
        shadowOf(Looper.getMainLooper()).idle();
        // The server ID is set as the string "7" and arrives at the server as a value that reads
        // as the int 7.
        assertEquals(7, server.roles.get(0).getInt("serverID"));

        BillingService.setPaid(true);
        PayParams pay = new PayParams();
        pay.setOrderID("host-order-1");
        pay.setPrice(6);
        plugin.pay(pay);
        waitForLog(SDK.TAG, "onResult(10, CODE_PAY_SUCCESS)");
        // The host's order id is appended to the order extension after "|order_id:", so only the
        // end of the extension is checked.
        assertTrue(server.orders.get("M1").getString("extension").endsWith("|order_id:host-order-1"));

        plugin.logout();
        waitForLog(SDK.TAG, "onResult(8, logout success)");
        assertEquals(SDKState.StateInited, plugin.state);

        plugin.exit();
        shadowOf(Looper.getMainLooper()).idle();
        // exit does not close at once; it shows a confirmation dialog with this message.
        assertEquals("确定退出游戏吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
