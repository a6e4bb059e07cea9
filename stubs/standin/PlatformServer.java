package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the servers the code names, in one plain HTTP server on this machine: the merge
 * server (us.sdk-service.example), the channel platform (api.channel-platform.example) and the game
 * platform (api.gamesdk.example). It knows one game (app id and key), keeps accounts, sessions, the
 * SMS codes it "sends" (it prints them), roles and orders in memory, and answers each service and
 * path the SDKs post to: state code 1 with the fields its caller reads, or 0 with a msg when it
 * refuses (a bad sign, an unknown account or wrong password, a taken name, a wrong code, a token it
 * did not issue, an order it did not create).
 */
public class PlatformServer {
    /** The game it knows and what its platform init says; set before requests come. */
    public String appId;
    public String appKey;
    public String mergeChannel = "2";
    public String gameUrl;
    public String platformChannel = "";
    public int isYy = 1;
    public int forceLevel = 0;
    public String apkUrl = "";
    public boolean upload = true;
    public int agreementState = 0;

    /** What it keeps. */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    public final List<JSONObject> roles = new CopyOnWriteArrayList<JSONObject>();
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final Map<String, String> checkcodes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private HttpServer server;

    private static class Account {
        int uid;
        String name;
        String password;
        String phone;
        String realName;
        boolean channelSeen;
        boolean vip;
    }

    public PlatformServer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        this.gameUrl = "https://h5.gamesdk.example/game/" + appId + "/index.html";
    }

    /**
     * Starts on a free local port and returns its base URL, the value of the sdk.server setting.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Map<String, String> p = form(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                reply = answer("/".equals(path) ? p.get("service") : path, p).toString();
            }
        } catch (Exception e) {
            reply = refuse("bad request: " + e).toString();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String call, Map<String, String> p) throws JSONException {
        if (call == null) {
            return refuse("unknown call");
        }
        if (call.startsWith("us.") || call.startsWith("cp.")) {
            return merge(call, p);
        }
        if (call.startsWith("sdk.")) {
            if (!appId.equals(p.get("appid"))) {
                return refuse("unknown app");
            }
            if (!md5(call + p.get("appid") + p.get("data") + appKey).equals(p.get("sign"))) {
                return refuse("sign error");
            }
            return platformService(call, new JSONObject(p.get("data")));
        }
        return platformPath(call, p);
    }

    /** The merge server: its services sign service, app id, channel and extension with the app key. */
    private JSONObject merge(String service, Map<String, String> p) throws JSONException {
        if (!appId.equals(p.get("appID"))) {
            return refuse("unknown app");
        }
        String channel = "cp.pay.create".equals(service) ? null
                : p.get("us.login.check".equals(service) ? "sdkChannelID" : "channelID");
        String source = "service=" + service + "appID=" + p.get("appID")
                + (channel == null ? "" : "channelID=" + channel) + "extension=" + p.get("extension") + appKey;
        if (!md5(source).equals(p.get("sign"))) {
            return refuse("sign error");
        }
        JSONObject ext = new JSONObject(p.get("extension"));
        switch (service) {
            case "us.info.channel": {
                if (!mergeChannel.equals(channel)) {
                    return refuse("unknown channel " + channel);
                }
                String realId = p.get("channelrealid");
                JSONObject extension = new JSONObject().put("appid", empty(realId) ? appId : realId);
                if (!empty(gameUrl)) {
                    extension.put("gameUrl", gameUrl);
                }
                return ok(new JSONObject().put("sdkChannelID", Integer.parseInt(channel))
                        .put("isCheckAccountPwd", "0").put("isBanSimulator", "0").put("extension", extension));
            }
            case "us.login.check": {
                Account account = sessions.get(ext.optString("token"));
                if (account == null || !String.valueOf(account.uid).equals(ext.optString("uid"))) {
                    return refuse("token invalid");
                }
                return ok(new JSONObject().put("userID", account.uid).put("sdkUserID", account.uid)
                        .put("username", account.name).put("sdkUserName", account.name)
                        .put("token", newSession(account)).put("extension", ""));
            }
            case "us.info.user":
                if (byUid(ext.optString("userID")) == null) {
                    return refuse("unknown user");
                }
                roles.add(ext);
                return ok(new JSONObject());
            case "cp.pay.create": {
                if (byUid(ext.optString("uid")) == null) {
                    return refuse("unknown user");
                }
                String orderId = "M" + nextOrder++;
                orders.put(orderId, ext.put("orderID", orderId).put("h5type", p.get("h5type")).put("status", "created"));
                return ok(new JSONObject().put("orderID", orderId).put("extension", ext.optString("extension")));
            }
            case "us.pay.checkPay": {
                JSONObject order = orders.get(ext.optString("orderID"));
                if (order == null) {
                    return refuse("unknown order");
                }
                order.put("status", "paid");
                return ok(new JSONObject());
            }
            default:
                return refuse("unknown service " + service);
        }
    }

    /** The game platform's signed services. */
    private JSONObject platformService(String service, JSONObject d) throws JSONException {
        switch (service) {
            case "sdk.game.initsdk":
                return ok(new JSONObject().put("username", "u" + nextUid));
            case "sdk.game.initchannel":
                return ok(new JSONObject().put("account", platformChannel));
            case "sdk.game.payUpload":
            case "sdk.game.sdkUploadCheck":
                return ok(new JSONObject().put("upload", String.valueOf(upload)));
            case "sdk.user.login": {
                Account account = accounts.get(d.optString("username"));
                if (account == null || !account.password.equals(d.optString("passwd"))) {
                    return refuse("账号或密码错误");
                }
                return loggedIn(account);
            }
            case "sdk.user.sendCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(d.optString("mobile"), code);
                System.out.println("[server] SMS " + d.optString("codetype") + " code " + code + " to " + d.optString("mobile"));
                return ok(new JSONObject());
            }
            case "sdk.user.checkUserMobileCode": {
                if (!codeOk(d.optString("mobile"), d.optString("code"))) {
                    return refuse("验证码错误");
                }
                String checkcode = token();
                checkcodes.put(d.optString("mobile"), checkcode);
                return ok(new JSONObject().put("checkcode", checkcode));
            }
            case "sdk.user.mobileReg": {
                // phone registration: the name is the phone, with its SMS code or its check code
                String phone = d.optString("username");
                if (!codeOk(phone, d.optString("mobile")) && !d.optString("code").equals(checkcodes.get(phone))) {
                    return refuse("验证码错误");
                }
                Account account = register(phone, d.optString("passwd"));
                if (account == null) {
                    return refuse("账号已存在");
                }
                account.phone = phone;
                return loggedIn(account);
            }
            case "sdk.user.updatePwd": {
                Account account = accounts.get(d.optString("username"));
                if (account == null || !account.password.equals(d.optString("passwd"))) {
                    return refuse("账号或密码错误");
                }
                account.password = d.optString("newpasswd");
                return ok(new JSONObject());
            }
            case "sdk.user.updatePwdByMobile":
            case "sdk.user.findPwdByMobile": {
                String phone = d.optString("mobile");
                Account account = d.optString("username").isEmpty() ? byPhone(phone) : accounts.get(d.optString("username"));
                if (account == null || !phone.equals(account.phone)) {
                    return refuse("手机号未绑定");
                }
                if (!codeOk(phone, d.optString("code"))) {
                    return refuse("验证码错误");
                }
                account.password = d.optString("newpasswd");
                return ok(new JSONObject().put("username", account.name));
            }
            default:
                return refuse("unknown service " + service);
        }
    }

    /** The game platform's and the channel platform's paths, with plain fields. */
    private JSONObject platformPath(String path, Map<String, String> p) throws JSONException {
        Account user = byUid(p.get("uid"));
        switch (path) {
            case "/api/game/init":
                return ok(new JSONObject().put("gameUrl", gameUrl).put("is_yy", isYy)
                        .put("reg_agree_url", "https://api.gamesdk.example/agreement/" + appId)
                        .put("privacy_url", "https://api.gamesdk.example/privacy/" + appId)
                        .put("user_login", 1).put("mobile_login", 1).put("user_reg", 1)
                        .put("projcet_msg_state", agreementState).put("purseState", "close").put("reward_report", 0)
                        .put("sdkchannel", new JSONObject().put("account", platformChannel))
                        .put("upsdk", new JSONObject().put("force_level", forceLevel).put("apk_url", apkUrl)));
            case "/api/game/projectMsg":
                return ok(new JSONObject().put("projcet_msg_state", agreementState));
            case "/api/game/sdkuploadcheck":
                return ok(new JSONObject().put("upload", String.valueOf(upload)));
            case "/api/user/reg": {
                Account account = register(p.get("username"), p.get("passwd"));
                return account == null ? refuse("账号已存在") : loggedIn(account);
            }
            case "/api/user/mobilelogin": {
                String phone = p.get("mobile");
                boolean checked = p.get("checkcode") != null && p.get("checkcode").equals(checkcodes.get(phone));
                if (!checked && !codeOk(phone, p.get("code"))) {
                    return refuse("验证码错误");
                }
                Account account = byPhone(phone);
                if (account == null) {
                    account = register(phone, "");
                    account.phone = phone;
                }
                return loggedIn(account);
            }
            case "/api/user/bindmobile":
            case "/api/user/roleChat": {
                Account account = accounts.get(p.get("username"));
                if (path.endsWith("bindmobile") && account == null) {
                    return refuse("账号不存在");
                }
                if (!codeOk(p.get("mobile"), p.get("code"))) {
                    return refuse("验证码错误");
                }
                if (path.endsWith("bindmobile")) {
                    account.phone = p.get("mobile");
                }
                return ok(new JSONObject());
            }
            case "/api/user/bindreadname": {
                Account account = accounts.get(p.get("username"));
                if (account == null) {
                    return refuse("账号不存在");
                }
                if (empty(p.get("truename")) || p.get("idcard") == null || !p.get("idcard").matches("\\d{17}[\\dXx]")) {
                    return refuse("姓名或身份证号有误");
                }
                account.realName = p.get("truename");
                return ok(new JSONObject());
            }
            case "/api/game/payupload":
                return user == null ? ok(new JSONObject().put("upload", "false"))
                        : ok(new JSONObject().put("upload", String.valueOf(upload)).put("price", p.get("price")));
            case "/api/game/getwxinfo":
                return user == null ? refuse("未登录") : ok(new JSONObject().put("uid", user.uid)
                        .put("wx_name", "game" + appId).put("wx_url", "https://weixin.gamesdk.example/" + appId));
            case "/activity/vip_condition/addVip":
                if (user == null) {
                    return refuse("未登录");
                }
                user.vip = true;
                return ok(new JSONObject());
            case "/activity/vip_condition/getVipStatus":
                return user == null ? refuse("未登录") : ok(new JSONObject().put("is_vip", user.vip ? 1 : 0)
                        .put("serverId", p.get("serverId")).put("roleId", p.get("roleId")));
            case "/api/game/getBindIdCarGiftCode":
                if (user == null || user.realName == null) {
                    return refuse("未实名认证");
                }
                return ok(new JSONObject().put("code", "GIFT" + user.uid));
            case "/api/game/getCustomerService":
                return ok(new JSONObject().put("serviceurl", "https://kefu.gamesdk.example/?gameId=" + p.get("gameId")
                        + "&uid=" + p.get("uid") + "&roleid=" + p.get("roleid")));
            case "/channel/user/login": {
                JSONObject ext = new JSONObject(p.get("chnExt"));
                Account account = sessions.get(ext.optString("token"));
                if (account == null) {
                    return refuse("token invalid");
                }
                boolean isNew = !account.channelSeen;
                account.channelSeen = true;
                return ok(new JSONObject().put("uid", account.uid).put("chnExt", account.uid)
                        .put("user_name", account.name).put("sdkUserName", account.name)
                        .put("token", newSession(account)).put("extension", "").put("is_newuser", isNew ? 1 : 0)
                        .put("passwd", ""));
            }
            case "/channel/order/createOrder": {
                if (p.get("username") != null && !accounts.containsKey(p.get("username"))) {
                    return refuse("unknown user");
                }
                String orderId = "C" + nextOrder++;
                orders.put(orderId, new JSONObject(p).put("order_id", orderId).put("status", "created"));
                return ok(new JSONObject().put("order_id", orderId).put("chnExt", p.get("remark")));
            }
            default:
                return refuse("unknown path " + path);
        }
    }

    private Account register(String name, String password) {
        if (empty(name) || accounts.containsKey(name)) {
            return null;
        }
        Account account = new Account();
        account.uid = nextUid++;
        account.name = name;
        account.password = password == null ? "" : password;
        accounts.put(name, account);
        return account;
    }

    private JSONObject loggedIn(Account account) throws JSONException {
        return ok(new JSONObject().put("uid", account.uid).put("username", account.name).put("sid", newSession(account)));
    }

    private String newSession(Account account) {
        String sid = token();
        sessions.put(sid, account);
        return sid;
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.uid).equals(uid)) {
                return account;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("state", new JSONObject().put("code", 1).put("msg", "")).put("data", data);
    }

    private static JSONObject refuse(String msg) {
        try {
            return new JSONObject().put("state", new JSONObject().put("code", 0).put("msg", msg));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
