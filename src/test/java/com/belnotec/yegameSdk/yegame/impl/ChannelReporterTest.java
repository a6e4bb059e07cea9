/*
 * Drives register, a role submit and a paid purchase through BelnoTecSDK with the platform channel
 * set on the server. It then reads StandInLog to see which attribution SDK received each event and
 * with what values. payPaid clears the recorded events before paying, so that its wait for "pay"
 * concerns this purchase rather than an earlier one.
 */
package com.belnotec.yegameSdk.yegame.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.SdkTestBase;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.sdk.inner.platform.ControlCenter;

import org.junit.Test;

import standin.BillingService;
import standin.StandInLog;

/** Attribution: the platform's channel decides which SDK hears the game's events. */
public class ChannelReporterTest extends SdkTestBase {
    /** Buys one "60 gems" at the price, the charge paid, and waits for the result. */
    private void payPaid(float price) throws Exception {
        BillingService.setPaid(true);
        PayParams params = new PayParams();
        params.setPrice(price);
        params.setBuyNum(1);
        params.setProductName("60 gems");
        recorder.events.clear();
        BelnoTecSDK.getInstance().sdkPay(params, true);
        recorder.await("pay");
    }

    @Test
    public void theJuliangChannelHearsRegisterLoginRoleAndPurchase() throws Exception {
        server.platformChannel = "juliang";
        initGame();
        register("player1", "secret1");
        UserExtraData role = new UserExtraData();
        role.setDataType(2);
        role.setRoleLevel("1");
        BelnoTecSDK.getInstance().sdkSubmit(role);
        payPaid(6);
        assertTrue(logged(StandInLog.TAG, "AppLog init"));
        assertTrue(logged(StandInLog.TAG, "GameReportHelper register"));
        assertTrue(logged(StandInLog.TAG, "GameReportHelper login"));
        assertTrue(logged(StandInLog.TAG, "GameReportHelper create_gamerole"));
        // The price of 6 reaches ByteDance as the int 6 with currency rmb, and the null is the
        // product id, which was never set.
        assertTrue(logged(StandInLog.TAG, "GameReportHelper purchase [gift, 60 gems, null, 1, platform, rmb, true, 6]"));
    }

    @Test
    public void gdtAndBaiduHearThePurchaseInHundredths() throws Exception {
        server.platformChannel = "gdt";
        initGame();
        register("player1", "secret1");
        payPaid(6.5f);
        // A price of 6.5 is reported in CNY as 650, that is 6.5 × 100, in hundredths.
        assertTrue(logged(StandInLog.TAG, "ActionUtils purchase [PURCHASE, 60 gems, null, 1, platform, CNY, 650, true]"));
        // Changing the channel on the live BaseInfo, without a new init, is enough to send the
        // next purchase to Baidu, so the channel is read at each purchase.
        ControlCenter.getInstance().getBaseInfo().platformChannel = "baidu";
        payPaid(6.5f);
        assertTrue(logged(StandInLog.TAG, "BaiduAction PURCHASE [{\"purchase_money\":650}]"));
    }

    @Test
    public void noUploadKeepsTheChannelQuiet() throws Exception {
        server.platformChannel = "gdt";
        // With upload off, the gdt SDK is not even initialised, not just silent on events, as the
        // second negative check shows.
        server.upload = false;
        initGame();
        register("player1", "secret1");
        // Runs the pending main-looper work so that any report posted there would already be
        // logged before the negative checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged(StandInLog.TAG, "ActionUtils"));
        assertFalse(logged(StandInLog.TAG, "GDTAction init"));
    }
}
