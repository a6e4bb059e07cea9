/*
 * Drives the game-facing API as a game would. Each test inits from a plain Robolectric activity
 * with the Recorder as listener, calls the API, and then checks the recorded events, the roles and
 * orders the PlatformServer stored, the log lines the channel code writes, and the dialogs the SDK
 * shows. Account and real-name steps go through dialogs filled in by fill. SDK requests run on
 * their own threads, so tests wait with await or waitForLog or idle the main looper before
 * checking. replyTo puts a fixed reply on one server call to reach error paths, and the base class
 * resets the listed singletons between tests.
 */
package com.belnotec.yegameSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belnotec.yegameSdk.yegame.PluginRegistry;
import com.belnotec.yegameSdk.yegame.impl.UserAdapter;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.sdk.ChannelSDK;
import com.sdk.inner.platform.ControlCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.BillingService;

/** The game API, as a game calls it from its own activity. */
public class GameApiTest extends SdkTestBase {
    /**
     * JUnit builds a new test object for each test after the previous reset() has nulled the
     * static instance, so each test gets a fresh singleton here.
     */
    private final BelnoTecSDK sdk = BelnoTecSDK.getInstance();

    /**
     * With price 6 and buyNum 2, the pay test expects the server order to carry money 600 and
     * total 1200, which is price times 100 and then times buyNum.
     */
    private static PayParams payParams(float price, int buyNum) {
        PayParams params = new PayParams();
        params.setPrice(price);
        params.setBuyNum(buyNum);
        params.setOrderID("game-order-1");
        params.setProductID("gem60");
        params.setProductName("60 gems");
        params.setRoleID("r1");
        params.setRoleName("hero");
        params.setServerID("5");
        params.setServerName("s5");
        params.setExtension("ext-1");
        return params;
    }

    /**
     * The data type passes through as given; serverID is set as the int 5, and the submit test
     * reads it back from extraData as the string "5".
     */
    private static UserExtraData role(int type) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setServerID(5);
        data.setServerName("s5");
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("3");
        return data;
    }

    /**
     * Null when no AlertDialog has been shown; tests compare the message with the init-error text
     * the SDK shows when a call comes before a successful init.
     */
    private static String initErrorMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void initialiseReachesTheGame() throws Exception {
        initGame();
        // Exactly one event, with no login or result before it, and no dialog may have been shown.
        assertEquals("[init]", recorder.events.toString());
        assertNull(initErrorMessage());
    }

    @Test
    public void aWrongAppKeyIsRefusedWithMinus10AndLaterCallsShowTheInitError() throws Exception {
        grantPermission();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setSdkListener(recorder);
        // The key differs from server.appKey, so the server refuses the signature and init reports
        // -10 with the server's message.
        sdk.sdkInit(game, true, server.appId, "wrong-key");
        recorder.await("result");
        assertEquals("result -10 sign error", recorder.last("result"));
        // With init failed, this call shows the error dialog, which carries the same server
        // message after the fixed prefix.
        sdk.sdkPostGiftCode("GIFT");
        assertEquals("未初始化成功:sign error", initErrorMessage());
    }

    @Test
    public void aChannelReplyWithoutStateIsMinus10AndOneWithoutExtensionInits() throws Exception {
        // The channel-info call now answers without a state object, and init reports that as -10.
        replyTo("us.info.channel", "{\"msg\":\"busy\"}");
        grantPermission();
        sdk.setSdkListener(recorder);
        sdk.sdkInit(Robolectric.buildActivity(Activity.class).setup().get(), true, server.appId, server.appKey);
        recorder.await("result");
        assertEquals("result -10 初始化错误", recorder.last("result"));
        // The second reply has state code 1 but no extension, which init accepts.
        replyTo("us.info.channel", "{\"state\":{\"code\":1},\"data\":{\"sdkChannelID\":2}}");
        sdk.sdkPostGiftCode("GIFT");
        // The gift-code call raised the init-error dialog; the test expects its positive button to
        // lead on to onInit against the new reply.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        recorder.await("init");
    }

    /** A user plugin that the SDK config may name: the channel's, with every method supported. */
    public static class ConfiguredUser extends UserAdapter {
        /**
         * Takes the Activity because UserAdapter's constructor requires one; the SDK is expected
         * to build this class from its configured name.
         */
        public ConfiguredUser(Activity activity) {
            super(activity);
        }

        @Override
        public boolean isSupportMethod(String methodName) {
            // True for every method name, so exit support is reported as present, the opposite of
            // the default case in the exit test.
            return true;
        }
    }

    @Test
    public void theMergeServersChannelTakesTheUserPluginTheConfigNames() throws Exception {
        grantPermission();
        sdk.setSdkListener(recorder);
        sdk.sdkInit(Robolectric.buildActivity(Activity.class).setup().get(), true, server.appId, server.appKey);
        // config is private, so reflection writes USER_PLUGIN after sdkInit has started but before
        // onInit arrives, in time for the channel to load ConfiguredUser.
        Field config = PluginRegistry.class.getDeclaredField("config");
        config.setAccessible(true);
        ((Properties) config.get(PluginRegistry.getInstance())).setProperty("USER_PLUGIN", ConfiguredUser.class.getName());
        recorder.await("init");
        assertTrue(sdk.sdkIsSupportExit());
    }

    @Test
    public void withoutANetworkInitShowsTheErrorDialog() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the failure is immediate: the dialog is checked straight after
        // sdkInit, with no wait and no permission granted.
        shadowOf(manager).setActiveNetworkInfo(null);
        sdk.sdkInit(Robolectric.buildActivity(Activity.class).setup().get(), true, server.appId, server.appKey);
        assertEquals("未初始化成功:网络连接失败", initErrorMessage());
    }

    @Test
    public void registerThenLoginGivesTheMergeServersToken() throws Exception {
        initGame();
        register("player1", "secret1");
        // User id 10001 is the first id the server hands out in a fresh test.
        assertEquals("10001", recorder.token.getUserID());
        // the merge server's sdkUserID and username arrive renamed, as the channel's ids
        assertEquals("10001", recorder.token.getSdkUserID());
        assertEquals("player1", recorder.token.getUsername());
        assertEquals("player1", recorder.token.getSdkUsername());
        assertTrue(logged("MergeSDK", "uploadmanager register"));
        // Kept to compare with the newest event after the second sdkLogin.
        String first = recorder.last("login");

        // A second sdkLogin while logged in must leave the newest recorded event equal to the
        // first login line.
        sdk.sdkLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, recorder.events.get(recorder.events.size() - 1));
    }

    @Test
    public void quickRegistrationWithAnEmptyNameTakesTheSuggestedName() throws Exception {
        initGame();
        // An empty name on the register button still registers, and the account takes the name
        // u10001 from the server.
        register("", "secret1");
        assertEquals("u10001", recorder.token.getUsername());
    }

    @Test
    public void aWrongPasswordIsMinus30() throws Exception {
        initGame();
        register("player1", "secret1");
        // After logout, sdkLogin opens the account dialog again, and its positive button is the
        // login action.
        sdk.sdkLogout();
        sdk.sdkLogin();
        shadowOf(Looper.getMainLooper()).idle();
        fill(AlertDialog.BUTTON_POSITIVE, "player1", "wrong");
        recorder.await("result");
        // A known name with a wrong password comes back as -30.
        assertEquals("result -30 账号或密码错误", recorder.last("result"));
    }

    @Test
    public void customLoginGiftCodeAndAntiAddictionReachTheChannelAdapter() throws Exception {
        grantPermission();
        sdk.setSdkListener(recorder);
        sdk.sdkInit(Robolectric.buildActivity(Activity.class).setup().get(), true, server.appId, server.appKey);
        // Called before onInit arrives, the query shows the init-error dialog instead of reaching
        // the channel.
        sdk.sdkQueryAntiAddiction();
        assertTrue(initErrorMessage().startsWith("未初始化成功"));
        recorder.await("init");
        // The string form of sdkLogin goes to the channel's custom login, logged as loginCustom.
        sdk.sdkLogin("map");
        sdk.sdkPostGiftCode("GIFT");
        sdk.sdkQueryAntiAddiction();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("MergeSDK", "loginCustom"));
        assertTrue(logged("MergeSDK", "postGiftCode"));
        assertTrue(logged("MergeSDK", "queryAntiAddiction"));
    }

    @Test
    public void realNameIsRecordedByThePlatform() throws Exception {
        initGame();
        register("player1", "secret1");
        sdk.sdkRealName();
        shadowOf(Looper.getMainLooper()).idle();
        // An ID number of the wrong form is refused as -70 without reaching the channel.
        fill(AlertDialog.BUTTON_POSITIVE, "张三", "12345");
        recorder.await("result");
        assertEquals("result -70 姓名或身份证号有误", recorder.last("result"));
        // The next fill uses the latest dialog; a well-formed 18-character number goes through,
        // and the channel logs onIDVerification.
        fill(AlertDialog.BUTTON_POSITIVE, "张三", "11010119900101123X");
        waitForLog("MergeSDK", "onIDVerification");
    }

    @Test
    public void switchAndLogoutEndTheSession() throws Exception {
        initGame();
        register("player1", "secret1");
        // Switching ends the session with onLogout and clears ControlCenter's account.
        sdk.sdkSwitch();
        recorder.await("logout");
        assertNull(ControlCenter.getInstance().mAccount);
        register("player2", "secret2");
        // Logout after a second login leaves logout as the newest event and clears the session id.
        sdk.sdkLogout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logout", recorder.events.get(recorder.events.size() - 1));
        assertNull(ControlCenter.getInstance().getBaseInfo().gSessionId);
    }

    @Test
    public void submitGoesToTheMergeServerAndTheChannel() throws Exception {
        initGame();
        sdk.sdkSubmit(role(2));
        // Before login the submit is refused as -40 and never reaches the server, as the later
        // role count of 1 shows.
        assertEquals("result -40 用户未登录", recorder.last("result"));
        register("player1", "secret1");
        sdk.sdkSubmit(role(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.roles.size());
        assertEquals("r1", server.roles.get(0).getString("roleID"));
        assertEquals("10001", server.roles.get(0).getString("userID"));
        // ControlCenter keeps the last submitted data, where the int serverID 5 reads back as "5".
        assertEquals("5", ControlCenter.getInstance().getBaseInfo().extraData.getServerID());
        assertTrue(logged("MergeSDK", "uploadmanager createRole"));
    }

    @Test
    public void payUnpaidIsMinus50AndPaidReportsTheMergeOrder() throws Exception {
        initGame();
        // Not logged in, so no order can be created and pay ends with -50.
        sdk.sdkPay(payParams(6, 2), true);
        recorder.await("result");
        assertEquals("result -50 获取订单失败", recorder.last("result"));
        register("player1", "secret1");

        sdk.sdkPay(payParams(6, 2), true);
        // BillingService starts unpaid, so order M1 is created on the server but pay ends with
        // -50.
        waitForLog("BillingService", "unpaid");
        recorder.await("result -50 支付未完成");
        JSONObject order = server.orders.get("M1");
        assertEquals(600.0, order.getDouble("money"), 0);
        assertEquals(1200.0, order.getDouble("total"), 0);
        assertEquals("1", order.getString("h5type"));

        // Once paid, the next pay gets order M2 and reports it through onPayResult, while M1 keeps
        // the status created.
        BillingService.setPaid(true);
        sdk.sdkPay(payParams(6, 2), true);
        recorder.await("pay");
        assertEquals("pay M2", recorder.last("pay"));
        assertEquals("paid", server.orders.get("M2").getString("status"));
        assertEquals("created", server.orders.get("M1").getString("status"));
        assertTrue(logged("MergeSDK", "uploadmanager pay"));

        // An order-create reply without state fails again; events are cleared first so that last()
        // cannot return the earlier -50 line.
        replyTo("cp.pay.create", "{\"msg\":\"busy\"}");
        recorder.events.clear();
        sdk.sdkPay(payParams(6, 2), true);
        recorder.await("result");
        assertEquals("result -50 获取订单失败", recorder.last("result"));
    }

    @Test
    public void orderGivesTheMergeServersReply() throws Exception {
        initGame();
        register("player1", "secret1");
        OrderParams params = new OrderParams();
        params.setGameOrder("game-order-9");
        params.setTotal(600);
        // sdkOrder returns the server's reply as a string, without a listener call.
        JSONObject reply = new JSONObject(sdk.sdkOrder(params));
        assertEquals("M1", reply.getJSONObject("data").getString("order_id"));
        assertEquals("game-order-9", server.orders.get("M1").getString("gameOrder"));
        // With the calling thread's interrupt flag set, sdkOrder gives null instead of a reply.
        Thread.currentThread().interrupt();
        assertNull(sdk.sdkOrder(params));
    }

    @Test
    public void shareReachesTheChannelWhichHasItClosed() throws Exception {
        initGame();
        // An empty ShareParams is enough, because the channel answers with its closed-feature log
        // under the tag share.
        sdk.sdkShare(new ShareParams());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("share", "分享功能未开放"));
    }

    @Test
    public void exitAsksAndContinueStays() throws Exception {
        initGame();
        // Without a user plugin that supports exit this is false, so sdkExit shows the SDK's own
        // confirm dialog.
        assertFalse(sdk.sdkIsSupportExit());
        sdk.sdkExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog, and onExit must not be called.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(recorder.events.contains("exit"));
    }

    @Test
    public void lifecycleReachesTheChannelsActivityHooks() throws Exception {
        initGame();
        sdk.sdkonPause();
        sdk.sdkonResume();
        // idleFor runs delayed posts up to 800 ms ahead, which the pause and resume hooks need
        // before their log lines appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(logged("gameSDK", "onActivityPause"));
        assertTrue(logged("MergeSDK", "onPause================="));
        assertTrue(logged("MergeSDK", "onResume================="));
        sdk.sdkonDestroy();
        // Destroy drops ControlCenter's context.
        assertNull(ControlCenter.getInstance().getmContext());
    }

    @Test
    public void runOnMainThreadRunsOnTheMainLooper() throws Exception {
        final AtomicBoolean onMain = new AtomicBoolean();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Called from a worker thread; the runnable is only posted, so the main looper is
                // idled after join before the flag is read.
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onMain.set(Looper.myLooper() == Looper.getMainLooper());
                    }
                });
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onMain.get());
    }

    @Test
    public void onlyTheFirstListenerHearsAndChannelCodesAreMapped() throws Exception {
        initGame();
        Recorder second = new Recorder();
        // A second listener is ignored, and results keep going to the first.
        sdk.setSdkListener(second);
        // Pairs of channel code and game code: -1 to -4 map to -10, -30, -50 and -70, while others
        // such as -5 and 11 pass through unchanged.
        int[][] codes = {{-1, -10}, {-2, -30}, {-3, -50}, {-4, -70}, {-5, -5}, {11, 11}};
        for (int[] code : codes) {
            // Fed straight into the channel listener, as the channel itself would report a result.
            ChannelSDK.getInstance().getListener().onResult(code[0], "m");
            assertEquals("result " + code[1] + " m", recorder.last("result"));
        }
        assertTrue(second.events.isEmpty());
        assertNotNull(recorder.last("init"));
    }
}
