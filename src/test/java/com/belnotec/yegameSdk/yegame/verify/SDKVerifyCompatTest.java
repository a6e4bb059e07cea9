/*
 * Runs init, login and payment with MERGE_SDK_TYPE set by replacing SdkManager's private sdkParams
 * field through reflection. The swap happens after sdkInit is called and before its init result is
 * awaited. The second test calls SDKVerifyCompat.auth directly with a uid and token pair as JSON
 * and checks success, refusal and a server answer without a code.
 */
package com.belnotec.yegameSdk.yegame.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.SdkTestBase;
import com.belnotec.yegameSdk.yegame.SdkManager;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Properties;

import standin.BillingService;

/** The merge type MERGE_SDK_TYPE: init, login and pay through the channel platform. */
public class SDKVerifyCompatTest extends SdkTestBase {
    /** Starts init with MERGE_SDK_TYPE in the SDK config, as a config that carries it would. */
    private Activity initMergeType() throws Exception {
        grantPermission();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before sdkInit so that recorder hears the init result.
        BelnoTecSDK.getInstance().setSdkListener(recorder);
        BelnoTecSDK.getInstance().sdkInit(game, true, server.appId, server.appKey);
        Properties config = new Properties();
        config.setProperty("MERGE_CHANNEL", "2");
        config.setProperty("MERGE_SDK_TYPE", "1");
        // Reflection reaches the private field. It is written after sdkInit starts and before the
        // init wait, so the rest of init sees MERGE_CHANNEL 2 and MERGE_SDK_TYPE 1.
        Field params = SdkManager.class.getDeclaredField("sdkParams");
        params.setAccessible(true);
        params.set(SdkManager.getInstance(), new SDKParams(config));
        recorder.await("init");
        return game;
    }

    @Test
    public void initLoginAndPayRunThroughTheChannelPlatform() throws Exception {
        initMergeType();
        // the local channel info's escaped extension was read: its channel id stands
        assertEquals(2, SdkManager.getInstance().getChannelId());
        register("dave", "pw");
        // The token handed to the game is the platform session id from the login just made.
        assertEquals(ControlCenter.getInstance().getBaseInfo().gSessionId, recorder.token.getToken_bg());
        assertEquals("10001", recorder.token.getUserID());

        BillingService.setPaid(true);
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setBuyNum(2);
        params.setOrderID("game-order-2");
        params.setExtension("remark-2");
        BelnoTecSDK.getInstance().sdkPay(params, true);
        recorder.await("pay");
        assertEquals("pay C1", recorder.last("pay"));
        JSONObject order = server.orders.get("C1");
        // The price is the unit price times the count, 6 × 2 = 12, sent as the string "12" next to
        // the game's own order id.
        assertEquals("12", order.getString("price"));
        assertEquals("game-order-2", order.getString("cpOrder"));
        // An order on the channel platform carries no username field.
        assertFalse(order.has("username"));
    }

    @Test
    public void authOnTheChannelPlatformKeepsANewUsersAccount() throws Exception {
        Activity game = initMergeType();
        register("erin", "pw");
        String uid = ControlCenter.getInstance().getBaseInfo().gUid;
        String sid = ControlCenter.getInstance().getBaseInfo().gSessionId;
        // auth takes JSON with a uid and a token; here the token is the session id of the login
        // just made.
        String tokenInfo = new JSONObject().put("uid", uid).put("token", sid).toString();

        SDKToken token = SDKVerifyCompat.auth(tokenInfo);
        assertEquals(uid, token.getUserID());
        assertEquals("erin", token.getUsername());
        assertEquals("erin", token.getSdkUsername());
        // A successful auth puts the account first in the stored login list with an empty
        // password.
        assertEquals("erin", CommonFunctionUtils.getLoginListFromSharePreferences(game).get(0).getU());
        assertEquals("", CommonFunctionUtils.getLoginListFromSharePreferences(game).get(0).getP());

        // A wrong token gives a failed result that carries the server's message and no user id.
        SDKToken refused = SDKVerifyCompat.auth(new JSONObject().put("uid", uid).put("token", "nope").toString());
        assertFalse(refused.isSuc());
        assertEquals("token invalid", refused.getErrorMsg());
        assertNull(refused.getUserID());

        // Once the channel login answers with only a msg, auth fails in both SDKVerifyCompat and
        // SDKVerify.
        replyTo("/channel/user/login", "{\"msg\":\"busy\"}");
        assertFalse(SDKVerifyCompat.auth(tokenInfo).isSuc());
        assertFalse(SDKVerify.auth(tokenInfo).isSuc());
    }
}
