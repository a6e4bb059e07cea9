/*
 * Calls LoginService's platform requests directly, without dialogs, after initGame. It checks the
 * code, msg or data the server returns for right and wrong input. The first test covers accounts,
 * password changes and the login list kept in shared preferences. The second covers the SMS code
 * flows, each right code being read back from server.codes. The third covers services tied to the
 * session and role, such as channel lookup, upload checks, ID check, gift code, VIP and the
 * customer-service URL.
 */
package com.sdk.inner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.SdkTestBase;
import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

/** The platform's account services, each call answered by the platform for its input. */
public class LoginServiceTest extends SdkTestBase {
    private final LoginService service = new LoginService();

    private static int code(HttpResultData result) {
        // optInt gives 0 when state has no code, so a missing code reads the same as a failing
        // code of 0.
        return result.state.optInt("code");
    }

    private static BaseInfo info() {
        return ControlCenter.getInstance().getBaseInfo();
    }

    @Test
    public void accountsPasswordsAndTheStoredList() throws Exception {
        Activity game = initGame();
        register("alice", "pw1");
        // Registering a name that already exists is refused with the server's message.
        assertEquals("账号已存在", service.register("alice", "x").state.optString("msg"));
        assertEquals(1, code(service.login("alice", "pw1")));
        assertEquals("账号或密码错误", service.login("alice", "bad").state.optString("msg"));
        // The arguments are name, new password and old password. A wrong old password gives code
        // 0; with the right old password pw1, the account moves to pw2.
        assertEquals(0, code(service.resetPassword("alice", "pw3", "bad")));
        assertEquals(1, code(service.resetPassword("alice", "pw2", "pw1")));
        assertEquals(1, code(service.login("alice", "pw2")));

        // Logging out first lets a second account register, and the stored list then holds both,
        // newest first.
        BelnoTecSDK.getInstance().sdkLogout();
        recorder.await("logout");
        register("bob", "pwb");
        ArrayList<LoginInfo> stored = CommonFunctionUtils.getLoginListFromSharePreferences(game);
        assertEquals(2, stored.size());
        assertEquals("bob", stored.get(0).getU());
        // update_loginList moves the named account to the front with its new password and keeps
        // the size at 2, adding no duplicate.
        CommonFunctionUtils.update_loginList(game, stored, "alice", "pw2");
        stored = CommonFunctionUtils.getLoginListFromSharePreferences(game);
        assertEquals("alice pw2", stored.get(0).getU() + " " + stored.get(0).getP());
        assertEquals(2, stored.size());

        // Requests are signed with the live gAppKey, so changing it alone makes the next login
        // fail with "sign error".
        info().gAppKey = "not-the-key";
        assertEquals("sign error", service.login("alice", "pw2").state.optString("msg"));
    }

    @Test
    public void phoneCodesRegisterLogInBindAndResetPasswords() throws Exception {
        initGame();
        String phone = "13800000002";
        assertEquals(1, new JSONObject(service.sendAuthMsg(phone)).getJSONObject("state").getInt("code"));
        String sms = server.codes.get(phone);
        String wrong = "000000".equals(sms) ? "111111" : "000000";
        assertEquals("验证码错误", service.checkAuthMsg("", phone, wrong).state.optString("msg"));
        // A right code yields a checkcode, and regPhone takes that checkcode rather than the SMS
        // code.
        String checkcode = service.checkAuthMsg("", phone, sms).data.getString("checkcode");
        HttpResultData registered = service.regPhone(phone, "pw", "", checkcode);
        assertEquals(phone, registered.data.getString("username"));
        // The matching uid shows that loginMobile with the SMS code finds the account just
        // registered under the phone number.
        assertEquals(registered.data.getInt("uid"),
                service.loginMobile(getApplication(), phone, sms, true).data.getInt("uid"));

        String phone2 = "13800000003";
        assertEquals(1, code(service.register("bob", "pw")));
        // "bindmobile" sends phone2 a code for binding, which bindingPhone then needs.
        service.sendBindAuthMsg(phone2, "bindmobile");
        assertEquals(0, code(service.bindingPhone("bob", phone2, wrong(phone2))));
        assertEquals(1, code(service.bindingPhone("bob", phone2, server.codes.get(phone2))));
        service.sendFindAuthMsg(phone2);
        assertEquals(1, code(service.findPasswordByMobile("bob", phone2, server.codes.get(phone2), "new1")));
        assertEquals(1, code(service.login("bob", "new1")));
        // phone2's code cannot reset the password of the account on phone: the code holds only for
        // the number it was sent to.
        assertEquals(0, code(service.resetPasswordByMobile(phone, server.codes.get(phone2), "new2")));
        assertEquals(1, code(service.resetPasswordByMobile(phone2, server.codes.get(phone2), "new2")));
        assertEquals(1, code(service.login("bob", "new2")));
        assertEquals(0, code(service.chatCheckPhone("bob", phone2, wrong(phone2))));
    }

    /**
     * Picks a code that cannot be the one sent: 111111 when the server sent 000000, otherwise
     * 000000.
     */
    private String wrong(String phone) {
        return "000000".equals(server.codes.get(phone)) ? "111111" : "000000";
    }

    @Test
    public void gameServicesAnswerForTheSessionAndRole() throws Exception {
        initGame();
        // Before any login, notifyInitSDK already fills BaseInfo.login with the name u10001.
        service.notifyInitSDK();
        assertEquals("u10001", info().login.getU());
        register("carol", "pw");
        String uid = info().gUid;

        server.platformChannel = "gdt";
        service.initChannel();
        assertEquals("gdt", info().platformChannel);
        assertTrue(service.checkpayUpload("6", "o1", "r1", "5"));
        assertTrue(service.sdkUploadCheck());
        // checkpayUploadV2 returns the amount to report, 6, while upload is on, and -10 once
        // server.upload is false.
        assertEquals(6.0f, service.checkpayUploadV2(6f, "o1", "r1", "5"), 0);
        server.upload = false;
        assertFalse(service.uploadCheck());
        assertEquals(-10f, service.checkpayUploadV2(6f, "o1", "r1", "5"), 0);

        // The gift code is refused before ID verification and given after it, as "GIFT" followed
        // by the uid.
        assertEquals(0, new JSONObject(service.bingCardGift().toString()).getJSONObject("state").getInt("code"));
        assertEquals(1, new JSONObject(service.IDVerification("", "张三", "11010119900101123X"))
                .getJSONObject("state").getInt("code"));
        assertEquals("GIFT" + uid, service.bingCardGift().getJSONObject("data").getString("code"));
        assertEquals(uid, service.getWxPublicInfo().getString("uid"));

        // The role sent through ChannelSDK supplies role id r1, which the customer-service URL
        // then ends with.
        ChannelSDK.getInstance().wdSubExtraData("2", "5", "s5", "r1", "hero", "3", "0", "", "0", "0");
        assertEquals(1, service.addVipMember("10000", "2000-01-01", "13800000004").getInt("code"));
        assertEquals(1, service.getShowVipIcon().getInt("is_vip"));
        assertTrue(service.getKefuUrl().endsWith("uid=" + uid + "&roleid=r1"));
        server.agreementState = 1;
        // agreementTipsState returns the server's value of 1 unchanged.
        assertEquals(1, service.agreementTipsState());
    }

    private static android.app.Application getApplication() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
