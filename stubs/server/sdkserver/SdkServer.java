// Stand-in for the SDK's sign-in, order and statistics server (SdkUrlApi.BASE_URL): the JDK's HTTP
// server on 127.0.0.1, keeping accounts, codes, orders and uploads in memory and computing every
// answer from the request. Every request must carry a valid sign (MyCommon.getSign with YW_PAY_SIGN).
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public class SdkServer {

    /** The manifest's YW_PAY_SIGN sample value. */
    public static final String SIGN_KEY = "sample-pay-sign-key";

    interface Handler {
        JSONObject handle(Map<String, String> p) throws Exception;
    }

    /** One received request: its path and parameters. */
    public static class Upload {
        public final String path;
        public final Map<String, String> params;

        Upload(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    public final List<Upload> received = Collections.synchronizedList(new ArrayList<Upload>());

    // ---- init state (what /api/v1/api/init answers) ----
    public String bulletin = "";          // a notice text: non-empty -> board.status "1"
    public String bulletinType = "0";     // board_type "1": the notice only quits
    public String updateLink = "";        // non-empty -> update.status "1"
    public String updateType = "0";       // "1": forced update
    public String autoReg = "0";
    public String orientation = "1";
    public String isFloatShow = "1";
    public String fbShareLink = "";
    public String[] logins = {"quickreg", "username", "mail", "phone", "google", "facebook", "naver"};
    public String showGameSpirit = "1";
    public String exitAdImg = "";         // non-empty -> exit_ad.status "1": the quit dialog shows this image
    public String exitAdUrl = "";         // what a tap on that image opens
    /** replace_lp: a game view request whose URL contains a key gets the body of its value's URL. */
    public final Map<String, String> replaceLp = new LinkedHashMap<>();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        handlers.put("/api/v1/api/init", this::init);
        server.createContext("/files/", this::serveFile);
        pages.put("/v1/agreement", page("User Agreement", "By using this game and its services you agree to follow these terms."));
        pages.put("/v1/privacy", page("Privacy Policy", "We collect only the information needed to run the game and your account."));
        pages.put("/v1/service", page("Customer Service", "Write to us from the game and we answer within two days."));
        handlers.put("/api/v1/account/quickReg", this::quickReg);
        handlers.put("/api/v1/account/userReg", this::userReg);
        handlers.put("/api/v1/account/authorize", this::authorize);
        handlers.put("/api/v1/message/sendMail", this::sendMail);
        handlers.put("/api/v1/message/sendMessage", this::sendMessage);
        handlers.put("/api/v1/account/mailChgPwd", p -> chgPwdByCode(p, "mail"));
        handlers.put("/api/v1/account/phoneChgPwd", p -> chgPwdByCode(p, "phone"));
        handlers.put("/api/v1/account/info", this::info);
        handlers.put("/api/v1/account/userChgPwd", this::userChgPwd);
        handlers.put("/api/v1/account/operateBind", this::operateBind);
        floatPages();
        handlers.put("/api/v1/goods/getCurrency", this::getCurrency);
        handlers.put("/api/v1/order/sw", this::sw);
        handlers.put("/api/v1/order/createOrder", this::createOrder);
        handlers.put("/api/v1/order/googleNotify", this::deliver);
        pages.put("/index/web/", WEB_PAY_PAGE);
        handlers.put("/api/v1/game/createRole", this::role);
        handlers.put("/api/v1/game/enter", this::role);
        handlers.put("/api/v1/game/roleUpgrade", this::role);
        handlers.put("/api/v1/game/noviceFinish", this::role);
        handlers.put("/webapp", this::webapp);
    }

    public SdkServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port, the value for SdkUrlApi.BASE_URL and BASE_TJ_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The parameters of the last request received on a path, or null. */
    public Map<String, String> last(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) {
                    return received.get(i).params;
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        received.add(new Upload(path, p));
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        Handler h = handlers.get(path);
        try {
            if (pages.containsKey(path)) {
                type = "text/html; charset=utf-8";
                body = pages.get(path);
            } else if (h == null) {
                status = 404;
                body = fail(404, "not found").toString();
            } else if (!UNSIGNED.contains(path) && !sign(p).equals(p.get("sign"))) {
                body = fail(-1, "sign error").toString();
            } else {
                body = h.handle(p).toString();
            }
        } catch (Exception e) {
            status = 500;
            body = fail(500, String.valueOf(e)).toString();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- helpers ----

    static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The SDK's sign: md5 of the sorted key=value pairs (sign itself left out) and the key. */
    static String sign(Map<String, String> p) {
        StringBuilder str = new StringBuilder();
        for (String key : new TreeSet<>(p.keySet())) {
            if (!key.equals("sign")) {
                str.append(key).append("=").append(p.get(key));
            }
        }
        return md5(str.append(SIGN_KEY).toString());
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok(Object content) throws Exception {
        return new JSONObject().put("ret", 1).put("msg", "success").put("content", content);
    }

    static JSONObject fail(int ret, String msg) {
        try {
            return new JSONObject().put("ret", ret).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- init ----

    /** What init answers in ret: anything but 1 is a refusal (the SDK then starts on its default data). */
    public int initRet = 1;
    /** Files served under /files/ (an update's APK, an image), by name; the type follows the name. */
    public final Map<String, byte[]> files = new HashMap<>();

    /** Serves content as /files/name and returns its URL (e.g. for updateLink or exitAdImg). */
    public String file(String name, byte[] content) {
        files.put(name, content);
        return url() + "/files/" + name;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        received.add(new Upload(path, new LinkedHashMap<String, String>()));
        byte[] out = files.get(path.substring("/files/".length()));
        String type = URLConnection.guessContentTypeFromName(path);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/vnd.android.package-archive");
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) {
                os.write(out);
            }
        }
    }

    /** A small PNG of one colour (0xRRGGBB), e.g. an exit ad's image. */
    public static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private JSONObject init(Map<String, String> p) throws Exception {
        if (initRet != 1) {
            return fail(initRet, "init refused");
        }
        JSONObject content = new JSONObject();
        content.put("game_url", url() + "/game/index.html");
        content.put("orientation", orientation);
        content.put("update", new JSONObject().put("status", updateLink.isEmpty() ? "0" : "1")
                .put("link", updateLink).put("update_type", updateType).put("msg", "New version"));
        content.put("board", new JSONObject().put("status", bulletin.isEmpty() ? "0" : "1")
                .put("msg", bulletin).put("board_type", bulletinType));
        content.put("exit_ad", new JSONObject().put("status", exitAdImg.isEmpty() ? "0" : "1").put("img", exitAdImg)
                .put("url", exitAdUrl));
        content.put("is_float_show", isFloatShow);
        content.put("float_setting", floatSetting());
        content.put("auto_reg", autoReg);
        content.put("google_client_id", "");
        content.put("google_client_secret", "");
        content.put("fb_share_link", fbShareLink);
        content.put("logins", new JSONArray(logins));
        content.put("area_code", new JSONArray().put(new JSONObject().put("area", "Korea").put("code", "82"))
                .put(new JSONObject().put("area", "Taiwan").put("code", "886")));
        JSONArray replace = new JSONArray();
        for (Map.Entry<String, String> e : replaceLp.entrySet()) {
            replace.put(new JSONObject().put("intercept", e.getKey()).put("replace", e.getValue()));
        }
        content.put("replace_lp", replace);
        content.put("showGameSpirit", showGameSpirit);
        content.put("gameSpiritUrl", url() + "/page/spirit");
        return ok(content);
    }

    // ---- accounts ----

    /** An account: name, md5 password hash, bound mail and phone, third-party id, tokens. */
    public static class Account {
        public final String id;
        public final String name;
        public String password;
        public String mail = "";
        public String phone = "";
        public String areaCode = "";   // the area code part of phone
        public String thirdParty = "";
        public String accessToken = "";
        public String authorizeCode = "";

        Account(String id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Codes sent by mail or SMS, by address and type: what a user reads from the message. */
    public final Map<String, String> codes = new HashMap<>();
    private int nextId = 100000;
    private final java.util.Random random = new java.util.Random();

    public synchronized Account account(String nameOrMailOrPhone) {
        for (Account a : accounts.values()) {
            if (a.name.equals(nameOrMailOrPhone) || a.mail.equals(nameOrMailOrPhone) || a.phone.equals(nameOrMailOrPhone)) {
                return a;
            }
        }
        return null;
    }

    /** The code last sent to a mail address or a phone (area code + phone) for a type. */
    public synchronized String code(String address, String type) {
        return codes.get(address + "|" + type);
    }

    /** The access token of the account a login's authorize_code (the game's sid) was given to. */
    public synchronized String tokenFor(String authorizeCode) {
        for (Account a : accounts.values()) {
            if (a.authorizeCode.equals(authorizeCode)) {
                return a.accessToken;
            }
        }
        return null;
    }

    /** Makes an account (password as the app sends it: md5(p + md5(p))), as a sign-up elsewhere would. */
    public synchronized Account register(String name, String password) {
        Account a = new Account(String.valueOf(nextId++), name, password);
        accounts.put(a.name, a);
        return a;
    }

    private synchronized JSONObject authorized(Account a) throws Exception {
        a.accessToken = md5(a.name + System.nanoTime() + random.nextInt());
        a.authorizeCode = md5(a.accessToken).substring(0, 16);
        return new JSONObject().put("authorize_code", a.authorizeCode).put("user_name", a.name).put("r_user_id", a.id);
    }

    /** Takes the code of an address and type once; false when it is wrong or was never sent. */
    private synchronized boolean useCode(String address, String type, String code) {
        String key = address + "|" + type;
        if (code == null || code.isEmpty() || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private synchronized JSONObject quickReg(Map<String, String> p) throws Exception {
        String name;
        do {
            name = "g" + (10000000 + random.nextInt(90000000));
        } while (accounts.containsKey(name));
        String password = Integer.toString(100000 + random.nextInt(900000));
        return ok(new JSONObject().put("user_name", name).put("password", password));
    }

    private synchronized JSONObject userReg(Map<String, String> p) throws Exception {
        String type = p.get("reg_type");
        if ("4".equals(type)) {
            String phone = p.get("area_code") + p.get("phone");
            if (account(phone) != null) {
                return fail(0, "phone already registered");
            }
            if (!useCode(phone, "phonereg", p.get("code"))) {
                return fail(0, "wrong code");
            }
            String password = Integer.toString(100000 + random.nextInt(900000));
            Account a = register("p" + phone, md5(password + md5(password)));
            a.phone = phone;
            a.areaCode = p.get("area_code");
            return ok(authorized(a).put("password", Rc4.encrypt(password, SIGN_KEY)));
        }
        String name = p.get("name");
        if (name == null || name.isEmpty() || account(name) != null) {
            return fail(0, "account already exists");
        }
        if ("2".equals(type)) {
            if (!useCode(p.get("email"), "mailreg", p.get("code"))) {
                return fail(0, "wrong code");
            }
        }
        Account a = register(name, p.get("password"));
        if ("2".equals(type)) {
            a.mail = p.get("email");
        }
        return ok(authorized(a));
    }

    private synchronized JSONObject authorize(Map<String, String> p) throws Exception {
        String type = p.get("login_type");
        Account a;
        if ("2".equals(type)) {
            a = null;
            for (Account each : accounts.values()) {
                if (!each.accessToken.isEmpty() && each.accessToken.equals(p.get("access_token"))) {
                    a = each;
                }
            }
            if (a == null) {
                return fail(0, "token expired");
            }
        } else if ("1".equals(type)) {
            a = account(p.get("name"));
            if (a == null || !a.password.equals(p.get("password"))) {
                return fail(0, "wrong account or password");
            }
        } else if ("8".equals(type)) {
            String phone = p.get("area_code") + p.get("phone");
            a = account(phone);
            if (a == null || !useCode(phone, "phonelogin", p.get("code"))) {
                return fail(0, "wrong code");
            }
        } else if ("3".equals(type) || "4".equals(type) || "9".equals(type)) {
            String id = "3".equals(type) ? "fb:" + p.get("fb_id") : "4".equals(type) ? "g:" + p.get("g_token") : "n:" + String.valueOf(p.get("n_token")).split("\\.")[0];
            if (id.endsWith(":") || id.endsWith(":null")) {
                return fail(0, "no third-party token");
            }
            a = null;
            for (Account each : accounts.values()) {
                if (each.thirdParty.equals(id)) {
                    a = each;
                }
            }
            if (a == null) {
                a = register("t" + md5(id).substring(0, 10), "");
                a.thirdParty = id;
            }
        } else {
            return fail(0, "unknown login type");
        }
        JSONObject content = authorized(a);
        if ("9".equals(type)) {
            content.put("extra", new JSONObject().put("id", a.id).put("email", a.mail));
        }
        return ok(content);
    }

    private synchronized JSONObject sendMail(Map<String, String> p) throws Exception {
        String mail = p.get("mail");
        if (mail == null || !mail.contains("@")) {
            return fail(0, "wrong mail address");
        }
        String type = p.get("type");
        if ("mailreg".equals(type) && account(mail) != null) {
            return fail(0, "mail already registered");
        }
        if ("reset".equals(type) && account(mail) == null) {
            return fail(0, "mail not bound");
        }
        codes.put(mail + "|" + type, newCode());
        return ok(new JSONObject());
    }

    private synchronized JSONObject sendMessage(Map<String, String> p) throws Exception {
        String phone = p.get("area_code") + p.get("phone");
        String type = p.get("type");
        if (p.get("phone") == null || p.get("phone").isEmpty()) {
            return fail(0, "wrong phone number");
        }
        if ("phonereg".equals(type) && account(phone) != null) {
            return fail(5, "phone already registered");
        }
        if (("phonelogin".equals(type) || "reset".equals(type)) && account(phone) == null) {
            return fail(0, "phone not registered");
        }
        codes.put(phone + "|" + type, newCode());
        return ok(new JSONObject());
    }

    private synchronized JSONObject chgPwdByCode(Map<String, String> p, String by) throws Exception {
        String address = "mail".equals(by) ? p.get("mail") : p.get("area_code") + p.get("phone");
        Account a = account(address);
        if (a == null || !useCode(address, "reset", p.get("code"))) {
            return fail(0, "wrong code");
        }
        a.password = p.get("password");
        return ok(new JSONObject().put("user_name", a.name));
    }

    /** The account behind user_name and access_token, or null. */
    private Account signedIn(Map<String, String> p) {
        Account a = account(p.get("user_name"));
        return a != null && !a.accessToken.isEmpty() && a.accessToken.equals(p.get("access_token")) ? a : null;
    }

    private synchronized JSONObject info(Map<String, String> p) throws Exception {
        Account a = signedIn(p);
        if (a == null) {
            return fail(0, "token expired");
        }
        return ok(new JSONObject().put("user_name", a.name).put("mail", a.mail).put("phone", shownPhone(a)));
    }

    private synchronized JSONObject userChgPwd(Map<String, String> p) throws Exception {
        Account a = signedIn(p);
        if (a == null) {
            return fail(0, "token expired");
        }
        if (!a.password.equals(p.get("cur_password"))) {
            return fail(0, "wrong current password");
        }
        a.password = p.get("new_password");
        return ok(new JSONObject());
    }

    /** op_type 1 bind mail, 2 unbind mail, 3 bind phone, 4 unbind phone; the code of that type. */
    private synchronized JSONObject operateBind(Map<String, String> p) throws Exception {
        Account a = signedIn(p);
        if (a == null) {
            return fail(0, "token expired");
        }
        String op = p.get("op_type");
        boolean mail = "1".equals(op) || "2".equals(op);
        boolean bind = "1".equals(op) || "3".equals(op);
        String address = mail ? p.get("mail") : p.get("area_code") + p.get("phone");
        String bound = mail ? a.mail : a.phone;
        if (!bind && !bound.equals(address)) {
            return fail(0, "not bound");
        }
        if (bind && account(address) != null) {
            return fail(0, "already bound");
        }
        if (!useCode(address, bind ? "bind" : "unbind", p.get("code"))) {
            return fail(0, "wrong code");
        }
        if (mail) {
            a.mail = bind ? address : "";
        } else {
            a.phone = bind ? address : "";
            a.areaCode = bind ? p.get("area_code") : "";
        }
        return ok(new JSONObject());
    }

    // ---- bind and user centre ----

    /**
     * The float menu's web tabs init gives in float_setting, by id (1 web user centre, 2 gift,
     * 3 activity, 4 forum, 5 customer service) -> page path here; an id left out has no tab
     * (1: the SDK's own user centre, 5: the SDK's customer service page).
     */
    public final Map<String, String> floatTabs = new LinkedHashMap<>();

    {
        floatTabs.put("2", "/page/gift");
        floatTabs.put("3", "/page/activity");
        floatTabs.put("4", "/page/forum");
    }

    private JSONArray floatSetting() throws Exception {
        JSONArray tabs = new JSONArray();
        for (Map.Entry<String, String> tab : floatTabs.entrySet()) {
            tabs.put(new JSONObject().put("id", tab.getKey()).put("url", url() + tab.getValue()));
        }
        return tabs;
    }

    /** The pages the float menu's tabs and the game spirit panel open. */
    private void floatPages() {
        pages.put("/page/user", page("Account", "Your account, its e-mail and phone."));
        pages.put("/page/gift", page("Gifts", "Gift codes for this game."));
        pages.put("/page/activity", page("Events", "This week's events."));
        pages.put("/page/forum", page("Forum", "Players' posts."));
        pages.put("/page/spirit", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Game Spirit</title></head><body>"
                + "<h1>Game Spirit</h1><input type=\"text\" value=\"\"><button onclick=\"yhGameSpirit.copyText('GIFT2024')\">Copy</button>"
                + "<button onclick=\"yhGameSpirit.closeWebView()\">Close</button></body></html>");
    }

    /** A bound phone as the app reads it from info: "area number". */
    static String shownPhone(Account a) {
        return a.phone.isEmpty() ? "" : a.areaCode + " " + a.phone.substring(a.areaCode.length());
    }

    // ---- purchases ----

    /** The goods the game sells, each {cp_pid (the game's id), ga_pid (Play's id), price}; none -> getCurrency fails. */
    public final List<String[]> goods = new ArrayList<>(java.util.Arrays.asList(
            new String[]{"gem60", "com.belviren.csbwscq.gem60", "0.99"},
            new String[]{"gem300", "com.belviren.csbwscq.gem300", "4.99"}));
    /** The "default" list the game shows when Play gives no prices, with its currency and symbol. */
    public final List<String[]> defaultGoods = new ArrayList<>(goods);
    public String defaultCurrency = "USD";
    public String defaultSymbol = "$";
    /** What sw tells the SDK: true -> the web pay page (c1 "qaz01a"), false -> Google Play. */
    public boolean webPay = false;
    /** Non-empty: createOrder refuses new orders with ret 2 and this notice for the player. */
    public String orderNotice = "";
    /** While true the delivery endpoint answers that the game server did not take the delivery. */
    public boolean deliveryFails = false;

    /** An order createOrder made: what it was asked (total_fee, cp_trade_no, notify_url...), the tokens reported for it. */
    public static class Order {
        public final String sn;
        public final String user;
        public final String storeProductId;
        public final Map<String, String> request;
        public final List<String> deliveries = new ArrayList<>();
        public boolean delivered;

        Order(String sn, String user, String storeProductId, Map<String, String> request) {
            this.sn = sn;
            this.user = user;
            this.storeProductId = storeProductId;
            this.request = request;
        }
    }

    public final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextOrder = 1;

    static JSONArray goodsList(List<String[]> list) throws Exception {
        JSONArray array = new JSONArray();
        for (String[] g : list) {
            array.put(new JSONObject().put("cp_pid", g[0]).put("ga_pid", g[1]).put("price", g[2]));
        }
        return array;
    }

    private synchronized JSONObject getCurrency(Map<String, String> p) throws Exception {
        if (goods.isEmpty()) {
            return fail(0, "no goods for app " + p.get("app_id"));
        }
        return ok(new JSONObject().put("list", goodsList(goods)).put("default", new JSONObject()
                .put("currency", defaultCurrency).put("symbol", defaultSymbol).put("list", goodsList(defaultGoods))));
    }

    /** Signs c1 the way BuyModel.getSwSign checks it: time, app_id, "c1=", c1, user id and name, the key. */
    private synchronized JSONObject sw(Map<String, String> p) throws Exception {
        Account a = account(p.get("user_name"));
        if (a == null || !a.id.equals(p.get("user_id"))) {
            return fail(0, "unknown user");
        }
        String c1 = webPay ? "qaz01a" : "";
        return ok(new JSONObject().put("c1", c1).put("sign", md5(p.get("time") + p.get("app_id") + "c1=" + c1 + a.id + a.name + SIGN_KEY)));
    }

    private synchronized JSONObject createOrder(Map<String, String> p) throws Exception {
        Account a = null;
        for (Account each : accounts.values()) {
            if (!each.accessToken.isEmpty() && each.accessToken.equals(p.get("access_token"))) {
                a = each;
            }
        }
        if (a == null) {
            return fail(0, "token expired");
        }
        if (!orderNotice.isEmpty()) {
            return fail(2, orderNotice);
        }
        String[] item = null;
        for (String[] g : goods) {
            if (g[0].equals(p.get("product_id"))) {
                item = g;
            }
        }
        if (item == null) {
            return fail(0, "unknown product " + p.get("product_id"));
        }
        if (new java.math.BigDecimal(item[2]).movePointRight(2).compareTo(new java.math.BigDecimal(p.get("total_fee"))) != 0) {
            return fail(0, "amount does not match the product");
        }
        Order o = new Order("OS" + (1000000 + nextOrder++), a.name, item[1], p);
        orders.put(o.sn, o);
        return ok(new JSONObject().put("order_sn", o.sn).put("store_product_id", o.storeProductId)
                .put("notify_url", url() + "/api/v1/order/googleNotify"));
    }

    /** The order's notify_url: the Play purchase reported for an order; a delivered order stays delivered. */
    private synchronized JSONObject deliver(Map<String, String> p) throws Exception {
        Order o = orders.get(p.get("order_sn"));
        if (o == null || !o.storeProductId.equals(p.get("product_id"))) {
            return fail(0, "no such order for this product");
        }
        o.deliveries.add(p.get("token"));
        if (deliveryFails && !o.delivered) {
            return fail(0, "the game server did not take the delivery");
        }
        o.delivered = true;
        return ok(new JSONObject().put("order_sn", o.sn));
    }

    /** The web pay page: gets the order from the SDK (sendCpData), creates it as a web order, closes with 1 or 2. */
    static final String WEB_PAY_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
            + "<h3 id=\"product\"></h3><p id=\"fee\"></p><button onclick=\"pay()\">Pay</button> <a href=\"f23ed13e://pclose\">Cancel</a>"
            + "<script>var order;"
            + "function showOrder(data) { order = data; document.getElementById('product').textContent = data.product;"
            + " document.getElementById('fee').textContent = data.total_fee / 100 + ' ' + data.currency; }"
            + "function pay() { var x = new XMLHttpRequest(); x.open('POST', '/api/v1/order/createOrder');"
            + " x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
            + " x.onload = function () { var r = JSON.parse(x.responseText);"
            + " location.href = r.ret == 1 ? 'f23ed13e://pclose/1' : 'f23ed13e://pclose/2/' + encodeURIComponent(r.msg); };"
            + " x.send(Object.keys(order).map(function (k) { return k + '=' + encodeURIComponent(order[k]); }).join('&')); }"
            + "android.sendCpData(JSON.stringify({action: 'cpinfo', callbackName: 'showOrder', payType: '200'}));"
            + "</script></body></html>";

    // ---- statistics ----

    /** The app signs none of its statistics uploads: the role uploads carry the player's token instead. */
    static final java.util.Set<String> UNSIGNED = new java.util.HashSet<>(java.util.Arrays.asList("/api/v1/game/createRole",
            "/api/v1/game/enter", "/api/v1/game/roleUpgrade", "/api/v1/game/noviceFinish", "/webapp"));
    /** Events /webapp accepted (START, DUR, IAPERROR ...), oldest first. */
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** While true, /webapp answers 500 (the statistics server is down). */
    public volatile boolean webappDown;

    /** createRole, enter, roleUpgrade, noviceFinish: a role of the account whose access_token comes along. */
    private synchronized JSONObject role(Map<String, String> p) throws Exception {
        for (Account a : accounts.values()) {
            if (!a.accessToken.isEmpty() && a.accessToken.equals(p.get("access_token"))) {
                String role = p.get("role_id");
                return role == null || role.isEmpty() ? fail(0, "no role_id") : ok(new JSONObject().put("user_id", a.id).put("role_id", role));
            }
        }
        return fail(0, "token expired");
    }

    private JSONObject webapp(Map<String, String> p) throws Exception {
        if (webappDown) {
            throw new IOException("statistics server down");
        }
        String event = p.get("event");
        if (event == null || event.isEmpty() || p.get("appid") == null) {
            return fail(0, "no event or appid");
        }
        events.add(p);
        return ok(new JSONObject().put("event", event));
    }

    /** RC4, the cipher the app decodes a phone account's password with (hex text). */
    static class Rc4 {
        static String encrypt(String data, String key) {
            int[] box = new int[256];
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < 256; i++) {
                box[i] = i;
            }
            for (int i = 0, j = 0; i < 256; i++) {
                j = (j + box[i] + (k[i % k.length] & 0xff)) & 0xff;
                int t = box[i]; box[i] = box[j]; box[j] = t;
            }
            StringBuilder hex = new StringBuilder();
            int x = 0, y = 0;
            for (byte b : data.getBytes(StandardCharsets.UTF_8)) {
                x = (x + 1) & 0xff;
                y = (y + box[x]) & 0xff;
                int t = box[x]; box[x] = box[y]; box[y] = t;
                hex.append(String.format("%02x", (b ^ box[(box[x] + box[y]) & 0xff]) & 0xff));
            }
            return hex.toString();
        }
    }

    /** Starts the stand-in on its own: prints its URL and keeps running. */
    public static void main(String[] args) throws Exception {
        SdkServer s = new SdkServer().start();
        System.out.println(s.url());
    }
}
