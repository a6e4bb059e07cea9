/*
 * Gives each Robolectric test a fresh local PlatformServer, whose URL goes into BHttpUtil's server
 * property. After each test it stops the server and nulls the static self-typed fields of the
 * listed singleton classes, so the next getInstance builds anew. A default ProxySelector throws
 * for connections opened on the main thread, so SDK code that uses the network on the main looper
 * fails. replyTo can put a local HTTP server in front of the PlatformServer that answers one call
 * with a fixed body and forwards the rest. The helpers drive init, the login dialogs and the main
 * looper, and Recorder turns each listener callback into one line that tests search by prefix.
 */
package com.belnotec.yegameSdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.sdk.inner.utils.BHttpUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BillingService;
import standin.PlatformServer;

/**
 * Runs each test against a fresh server stand-in, and leaves the SDKs' singletons as a new process
 * would find them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * reset() nulls the static fields of these classes that hold an instance of the class itself;
     * a singleton left out of this list keeps its state into the next test, and a name that fails
     * to load makes reset throw.
     */
    private static final String[] SINGLETONS = {"com.belnotec.yegameSdk.BelnoTecSDK",
            "com.belnotec.yegameSdk.yegame.base.SdkFacade", "com.belnotec.yegameSdk.yegame.SdkManager",
            "com.belnotec.yegameSdk.yegame.PluginRegistry", "com.belnotec.yegameSdk.yegame.chinaImpl",
            "com.belnotec.yegameSdk.yegame.plugin.UserPlugin", "com.belnotec.yegameSdk.yegame.plugin.PayPlugin",
            "com.belnotec.yegameSdk.yegame.plugin.ShareManager", "com.belnotec.yegameSdk.yegame.impl.ChannelSdkAdapter",
            "com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK", "com.belnotec.yegameSdk.yegame.impl.ChannelReporter",
            "com.sdk.ChannelSDK", "com.sdk.inner.platform.ControlCenter", "com.sdk.inner.platform.ControlUI",
            "com.sdk.inner.maneger.UpdateHelper", "com.sdk.inner.base.InitInfo", "com.fendatro.SDK",
            "com.fendatro.third.Tsdk"};
    protected PlatformServer server;
    protected final Recorder recorder = new Recorder();
    /**
     * Base URL of this test's PlatformServer; answer forwards every request it does not intercept
     * to this URL.
     */
    private String standInUrl;
    private HttpServer faultyServer;
    /**
     * The service name or path to intercept, and the body returned for it; a later replyTo
     * replaces both.
     */
    private String faultyCall;
    private String faultyReply;

    /** A connection opened on the main thread fails, as on a device (NetworkOnMainThreadException). */
    private static final ProxySelector DEVICE_NETWORK = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            // Only the main looper's thread is refused; request threads get a direct connection.
            if (Looper.getMainLooper().isCurrentThread()) {
                throw new IllegalStateException("network on the main thread");
            }
            return Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    @Before
    public void startServer() throws Exception {
        ProxySelector.setDefault(DEVICE_NETWORK);
        // Robolectric ends each test's application, which turned the SDK's log off
        Field logOn = com.belnotec.yegameSdk.yegame.log.Log.class.getDeclaredField("enabled");
        logOn.setAccessible(true);
        // The field is static, so the target object is null.
        logOn.set(null, true);
        // The same values tests later pass to sdkInit as server.appId and server.appKey, so signed
        // requests match.
        String appId = SDKTools.getMetaData(RuntimeEnvironment.getApplication(), "zhangwan_real_appid");
        server = new PlatformServer(appId, SDKTools.getMetaData(RuntimeEnvironment.getApplication(), "ZW_APPKEY"));
        standInUrl = server.start();
        // Overwrites any URL left from the previous test, including a faulty server's.
        System.setProperty(BHttpUtil.SERVER_PROPERTY, standInUrl);
    }

    /**
     * From now on the SDKs reach the stand-in through a faulty server, which gives the one service
     * or path this reply and passes every other request on.
     */
    protected void replyTo(String call, String reply) throws IOException {
        faultyCall = call;
        faultyReply = reply;
        // Created once per test; later calls only change which call is intercepted and what it
        // returns.
        if (faultyServer == null) {
            // Port 0 takes any free port, and the property then sends every SDK request through
            // this server.
            faultyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            faultyServer.createContext("/", this::answer);
            faultyServer.start();
            System.setProperty(BHttpUtil.SERVER_PROPERTY, "http://127.0.0.1:" + faultyServer.getAddress().getPort());
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        // Matches the URL path, or a request body containing service=<call>; the match is on a
        // substring, so "service=cp.pay.create" also matches a longer service name that starts
        // with it.
        if (path.equals(faultyCall) || new String(request, StandardCharsets.UTF_8).contains("service=" + faultyCall)) {
            reply = faultyReply.getBytes(StandardCharsets.UTF_8);
        } else {
            // Forwarded as a POST with the same path and body; the query string and headers are
            // not passed on.
            HttpURLConnection standIn = (HttpURLConnection) new URL(standInUrl + path).openConnection();
            standIn.setDoOutput(true);
            standIn.getOutputStream().write(request);
            reply = standIn.getInputStream().readAllBytes();
        }
        // Every reply is status 200 with its exact byte length.
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    @After
    public void reset() throws Exception {
        server.stop();
        if (faultyServer != null) {
            faultyServer.stop(0);
        }
        // The paid flag is static, so it goes back to unpaid for the next test.
        BillingService.setPaid(false);
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only static fields whose type is exactly the class itself are cleared; other
                // statics keep their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds; the SDKs' requests run on real threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 15 seconds, idling the main looper before each check so
        // results posted there reach the listener.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Whether a log line under the tag holds the text. */
    public static boolean logged(String tag, String text) {
        // Substring match over every line for the tag, so an empty text matches any line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static void waitForLog(final String tag, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logged(tag, text);
            }
        });
    }

    /** Allows what the app asks for, as a user tapping "allow" would. */
    protected static void grantPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Inits the game API as a game would, from its own activity, and waits for onInit. */
    protected Activity initGame() throws Exception {
        grantPermission();
        // setup() takes the activity to resumed, as a launched game activity would be.
        Activity game = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // Set before sdkInit; later listeners are ignored, so this Recorder hears every result for
        // the rest of the test.
        BelnoTecSDK.getInstance().setSdkListener(recorder);
        BelnoTecSDK.getInstance().sdkInit(game, true, server.appId, server.appKey);
        recorder.await("init");
        return game;
    }

    /** Fills the shown dialog's fields and presses one of its buttons. */
    public static AlertDialog fill(int button, String... values) {
        // Expects the latest dialog to be an AlertDialog whose view is a LinearLayout holding one
        // EditText per field in order, such as name then password.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        // Fields after the given values keep their text; more values than fields throws.
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
        dialog.getButton(button).performClick();
        return dialog;
    }

    /** Registers an account through the account dialog, which logs it in. */
    protected void register(String name, String password) throws Exception {
        // Cleared so that await("login") waits for this login and not an earlier one.
        recorder.events.clear();
        BelnoTecSDK.getInstance().sdkLogin();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button is the register action, which also logs in.
        fill(AlertDialog.BUTTON_NEUTRAL, name, password);
        recorder.await("login");
    }

    /** The game's listener: each result as one line. */
    public static class Recorder extends BelnoTecListener {
        /**
         * Copy-on-write because callbacks from request threads can add lines while the test thread
         * reads them.
         */
        public final List<String> events = new CopyOnWriteArrayList<String>();
        public SDKToken token;

        public void await(final String prefix) throws Exception {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return last(prefix) != null;
                }
            });
        }

        /**
         * Searches from the newest line and returns the latest one starting with the prefix, or
         * null; "result" finds, for example, "result -50 ...".
         */
        public String last(String prefix) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).startsWith(prefix)) {
                    return events.get(i);
                }
            }
            return null;
        }

        @Override
        public void onInit() {
            events.add("init");
        }

        @Override
        public void onLoginResult(SDKToken token) {
            this.token = token;
            // The line holds the user id and token_bg, so two logins with the same values give
            // equal lines.
            events.add("login " + token.getUserID() + " " + token.getToken_bg());
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onPayResult(String orderId) {
            events.add("pay " + orderId);
        }

        @Override
        public void onResult(int code, String msg) {
            events.add("result " + code + " " + msg);
        }

        @Override
        public void onExit() {
            events.add("exit");
        }
    }
}
