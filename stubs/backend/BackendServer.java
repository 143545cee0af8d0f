// Stand-in for the app's backend (not available): serves its API on 127.0.0.1:443 (see the class comment).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tordabex.utils.CryptoUtils;
import com.tordabex.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (not available): serves the app's API over HTTPS on
 * 127.0.0.1:443 with the protocol of ApiClient and ResponseCallback (CryptoUtils' cipher). Users,
 * tokens and records live in memory; the catalogue (config, notices, banners, menus, ...) is read
 * from the data file stubs/backend/catalogue.json. Settings (system properties):
 * backend.tls.keystore and backend.tls.password (PKCS12, made by the build in target/tls),
 * backend.data (the data file). Run on its own: java ... backend.BackendServer
 */
public class BackendServer {

    /** One endpoint: answers a call with its payload, or throws a Failure. */
    public interface Endpoint {
        Object answer(Call call) throws Failure;
    }

    /** An answer with an error code other than 0. */
    public static class Failure extends Exception {
        final int error;

        public Failure(int error, String message) {
            super(message);
            this.error = error;
        }
    }

    /** A success that tells the user something besides its payload. */
    public static class Reply {
        final Object data;
        final String message;

        public Reply(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    /** A decrypted request: the caller's data, the device fields, and the user of the token. */
    public static class Call {
        public final String data;
        public final JSONObject query;
        public final User user;

        Call(String data, JSONObject query, User user) {
            this.data = data;
            this.query = query;
            this.user = user;
        }

        /** The caller's data as a JSON object (empty when there is none). */
        public JSONObject json() {
            JSONObject object = data == null || data.trim().isEmpty() ? null : JSON.parseObject(data);
            return object == null ? new JSONObject() : object;
        }

        public User requireUser() throws Failure {
            if (user == null) {
                throw new Failure(2, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    /** A user, known by the device id it logged in with. */
    public static class User {
        public String id;
        public long etm;
        public int ifc;
        public int inv;
        public int am;
        String token;
        String inviteCode;
        User invitedBy;
        final List<User> invitees = new ArrayList<>();

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("etm", etm);
            json.put("ifc", ifc);
            json.put("inv", inv);
            json.put("am", am);
            return json;
        }
    }

    private static BackendServer running;

    private final HttpsServer server;
    /** The data file's content, read at start (a test may change what it answers). */
    public final JSONObject catalogue;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private int nextUserId = 10001;
    /** Picks the wheel's winning sectors (a test may put in its own). */
    public volatile Random random = new Random();
    private final List<String> drawRecords = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextOrderId = 1;
    private final Map<String, User> usersByInviteCode = new HashMap<>();
    private final Random inviteCodeRandom = new Random();
    /** The feedback sent (User/Question), each with the sender's id as "user"; a test may read it. */
    public final List<JSONObject> questions = java.util.Collections.synchronizedList(new ArrayList<>());

    private BackendServer() throws Exception {
        String data = System.getProperty("backend.data", "stubs/backend/catalogue.json");
        catalogue = JSON.parseObject(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        register();

        char[] password = System.getProperty("backend.tls.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.tls.keystore", "target/tls/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        // The default provider: under Robolectric that is Conscrypt, which the app's client uses too.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            running = new BackendServer();
            running.server.start();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend: https://127.0.0.1:443/locating/");
    }

    private void register() {
        endpoints.put("user/login", this::login);
        endpoints.put("user/info", call -> call.requireUser().toJson());
        endpoints.put("config/configinfo", call -> catalogue.getJSONObject("config"));
        endpoints.put("config/getannouncementlist", call -> catalogue.getJSONArray("notices"));
        endpoints.put("config/adbanners", call -> catalogue.getJSONArray("banners"));
        endpoints.put("config/appmenus", call -> catalogue.getJSONArray("menus"));
        endpoints.put("user/runturnplatereward", this::runTurnPlateReward);
        endpoints.put("user/getturnplaterewardrecord", this::turnPlateRewardRecords);
        endpoints.put("user/adfreetime", this::adFreeTime);
        endpoints.put("user/rechargeitem", call -> plans(false));
        endpoints.put("user/getpayment", call -> plans(true));
        endpoints.put("user/createorder", this::createOrder);
        endpoints.put("user/unifiedorder", this::unifiedOrder);
        endpoints.put("user/getinvite", this::inviteCode);
        endpoints.put("user/useinvite", this::useInvite);
        endpoints.put("user/invitelist", this::inviteList);
        endpoints.put("config/share", call -> catalogue.getJSONObject("share"));
        endpoints.put("user/question", this::question);
    }

    /** type 4: the user of this device id, made on its first login, with a new token. */
    private synchronized Object login(Call call) throws Failure {
        String deviceId = call.query.getString("imei");
        if (call.json().getIntValue("type") != 4 || deviceId == null || deviceId.isEmpty()) {
            throw new Failure(2, "登录失败");
        }
        User user = usersByDevice.get(deviceId);
        if (user == null) {
            user = JSON.toJavaObject(catalogue.getJSONObject("newUser"), User.class);
            user.id = String.valueOf(nextUserId++);
            usersByDevice.put(deviceId, user);
            user.inviteCode = newInviteCode();
            usersByInviteCode.put(user.inviteCode, user);
        }
        usersByToken.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        JSONObject token = new JSONObject();
        token.put("tokenType", "Bearer");
        token.put("accessToken", user.token);
        return token;
    }

    /**
     * A draw of the wheel for the user of this device: free with empty adid and code, else with the
     * proof of a watched video. The winning sector is picked at random; the win is recorded.
     */
    private synchronized Object runTurnPlateReward(Call call) throws Failure {
        User user = usersByDevice.get(call.query.getString("imei"));
        if (user == null) {
            throw new Failure(1, "用户不存在，请重新登录");
        }
        String adid = call.json().getString("adid");
        String code = call.json().getString("code");
        if (!StringUtils.isEmpty(adid) || !StringUtils.isEmpty(code)) {
            checkVideoProof(user, adid, code);
        }
        JSONArray prizes = catalogue.getJSONArray("prizes");
        int sector = random.nextInt(prizes.size());
        drawRecords.add("ID" + user.id + "用户获得" + prizes.getString(sector));
        JSONObject result = new JSONObject();
        result.put("order_num", sector);
        return result;
    }

    private synchronized Object turnPlateRewardRecords(Call call) {
        JSONArray list = new JSONArray();
        for (String record : drawRecords) {
            JSONObject message = new JSONObject();
            message.put("message", record);
            list.add(message);
        }
        JSONObject records = new JSONObject();
        records.put("list", list);
        return records;
    }

    /** A watched reward video, with its proof: acknowledged; it grants nothing. */
    private synchronized Object adFreeTime(Call call) throws Failure {
        User user = call.requireUser();
        checkVideoProof(user, call.json().getString("adid"), call.json().getString("code"));
        return new Reply(null, "视频已看完，本次观看已记录");
    }

    /**
     * The proof is "start,duration,adid" encrypted with the user's id as 8 characters (short ids
     * zero-padded, long ones cut) and URL-encoded; its adid must be the one sent, and not empty.
     */
    private static void checkVideoProof(User user, String adid, String code) throws Failure {
        String key = user.id.length() <= 8 ? String.format("%08d", Long.parseLong(user.id)) : user.id.substring(0, 8);
        try {
            String[] parts = CryptoUtils.decrypt(URLDecoder.decode(code, "UTF-8"), key).split(",", -1);
            if (parts.length == 3 && !StringUtils.isEmpty(adid) && parts[2].equals(adid)) {
                Long.parseLong(parts[0]);
                Long.parseLong(parts[1]);
                return;
            }
        } catch (Exception e) {
            // not a proof of this user
        }
        throw new Failure(1, "视频验证失败，请重新观看");
    }

    /** Six letters and digits that no user has yet. */
    private String newInviteCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        while (code.length() < 6 || usersByInviteCode.containsKey(code.toString())) {
            if (code.length() == 6) {
                code.setLength(0);
            }
            code.append(alphabet.charAt(inviteCodeRandom.nextInt(alphabet.length())));
        }
        return code.toString();
    }

    /** {code}: the user's own invite code. */
    private Object inviteCode(Call call) throws Failure {
        JSONObject answer = new JSONObject();
        answer.put("code", call.requireUser().inviteCode);
        return answer;
    }

    /**
     * {id: code} (or the request's one value): the user takes another user's code, once; the use is
     * recorded for the inviter's list and count. It grants no membership.
     */
    private synchronized Object useInvite(Call call) throws Failure {
        User user = call.requireUser();
        JSONObject json = call.json();
        Object code = json.containsKey("id") ? json.get("id") : json.size() == 1 ? json.values().iterator().next() : null;
        User inviter = code == null ? null : usersByInviteCode.get(String.valueOf(code).trim());
        if (user.invitedBy != null) {
            throw new Failure(1, "您已填写过邀请码");
        }
        if (inviter == null) {
            throw new Failure(1, "邀请码不存在，请检查后重新输入");
        }
        if (inviter == user) {
            throw new Failure(1, "不能填写自己的邀请码");
        }
        user.invitedBy = inviter;
        user.ifc = 0;
        inviter.invitees.add(user);
        inviter.inv = inviter.invitees.size();
        return null;
    }

    /** {list: [{uId, nm}]}: the users who used this user's code. */
    private synchronized Object inviteList(Call call) throws Failure {
        JSONArray list = new JSONArray();
        for (User invitee : call.requireUser().invitees) {
            JSONObject person = new JSONObject();
            person.put("uId", invitee.id);
            person.put("nm", "ID:" + String.format("%05d", Long.parseLong(invitee.id)));
            list.add(person);
        }
        JSONObject answer = new JSONObject();
        answer.put("list", list);
        return answer;
    }

    /** Feedback: kept with its sender. */
    private Object question(Call call) throws Failure {
        JSONObject feedback = call.json();
        feedback.put("user", call.requireUser().id);
        questions.add(feedback);
        return null;
    }

    private static final String UPDATE = "/locating/config/update";

    /**
     * Plain JSON, not sealed: {"data": the catalogue's update} when its version is newer than the
     * app's (the "version" parameter), else {}.
     */
    private void sendUpdate(HttpExchange exchange) {
        String version = "";
        String query = exchange.getRequestURI().getQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("version=")) {
                version = parameter.substring("version=".length());
            }
        }
        JSONObject latest = catalogue.getJSONObject("update");
        JSONObject answer = new JSONObject();
        if (compareVersions(latest.getString("version"), version) > 0) {
            answer.put("data", latest);
        }
        send(exchange, 200, answer.toJSONString());
    }

    /** Dotted versions compared part by part as numbers ("1.10" > "1.9"); a missing part is 0. */
    private static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int difference = Integer.compare(versionPart(firstParts, i), versionPart(secondParts, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An order of a plan: unpaid until a test's own call to markOrderPaid. */
    static class Order {
        String id;
        User user;
        JSONObject plan;
        boolean paid;
    }

    private static final String PAY_PAGE = "/locating/pay/page";

    /** The plans (the io half's recharge items), with the pay ways when asked. */
    private JSONObject plans(boolean withPayWays) {
        JSONObject answer = new JSONObject();
        answer.put("list", catalogue.getJSONArray("plans"));
        if (withPayWays) {
            answer.put("pays", catalogue.getJSONArray("payWays"));
        }
        return answer;
    }

    private JSONObject find(String list, String key, String value) throws Failure {
        for (Object item : catalogue.getJSONArray(list)) {
            if (String.valueOf(((JSONObject) item).get(key)).equals(value)) {
                return (JSONObject) item;
            }
        }
        throw new Failure(1, "订单创建失败");
    }

    private synchronized Order newOrder(User user, JSONObject plan) {
        Order order = new Order();
        order.id = String.format("%08d", nextOrderId++);
        order.user = user;
        order.plan = plan;
        orders.put(order.id, order);
        return order;
    }

    /**
     * {id: plan, payid: pay way} -> an unpaid order; its body by the pay way's openPayType: 3 an
     * Alipay pay string, 5 the WeChat pay request's fields, any other a pay page in HTML.
     */
    private Object createOrder(Call call) throws Failure {
        User user = call.requireUser();
        JSONObject plan = find("plans", "id", call.json().getString("id"));
        JSONObject payWay = find("payWays", "paymentChannelId", call.json().getString("payid"));
        Order order = newOrder(user, plan);
        JSONObject answer = new JSONObject();
        answer.put("payurl", payUrl(order));
        switch (payWay.getIntValue("openPayType")) {
            case 3:
                answer.put("body", "out_trade_no=" + order.id + "&subject=" + plan.getString("nm")
                        + "&total_amount=" + plan.getString("cost"));
                break;
            case 5:
                answer.put("partnerid", catalogue.getString("wechatPartnerId"));
                answer.put("prepayid", "wx" + order.id);
                answer.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.put("package", "Sign=WXPay");
                answer.put("sign", Integer.toHexString((answer.getString("prepayid") + answer.getString("noncestr")
                        + answer.getString("timestamp")).hashCode()).toUpperCase());
                break;
            default:
                answer.put("body", payPage(order));
        }
        return answer;
    }

    /** {id: plan, ty: pay type} -> {payurl} of an unpaid order. */
    private Object unifiedOrder(Call call) throws Failure {
        User user = call.requireUser();
        Order order = newOrder(user, find("plans", "id", call.json().getString("id")));
        JSONObject answer = new JSONObject();
        answer.put("payurl", payUrl(order));
        return answer;
    }

    private static String payUrl(Order order) {
        return "https://api.service.example" + PAY_PAGE + "?order=" + order.id;
    }

    private synchronized String payPage(Order order) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + order.plan.getString("nm") + "</h3>"
                + "<p>订单号：" + order.id + "</p><p>金额：" + order.plan.getString("symb") + order.plan.getString("cost")
                + "</p><p>" + (order.paid ? "已支付" : "未支付") + "</p></body></html>";
    }

    private void sendPayPage(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        Order order;
        synchronized (this) {
            order = query == null ? null : orders.get(query.replace("order=", ""));
        }
        send(exchange, order == null ? 404 : 200, "text/html", order == null ? "" : payPage(order));
    }

    /**
     * For tests only (no request pays an order): marks the order paid and extends its user's
     * membership by the plan's days, from now or from the end of the running membership.
     */
    public synchronized void markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) {
            return;
        }
        order.paid = true;
        long now = System.currentTimeMillis() / 1000;
        order.user.etm = Math.max(order.user.etm, now) + order.plan.getLongValue("days") * 86400L;
    }

    private synchronized User userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return usersByToken.get(authorization.substring("Bearer ".length()));
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().toLowerCase();
            if (path.equals(PAY_PAGE)) {
                sendPayPage(exchange);
                return;
            }
            if (path.equals(UPDATE)) {
                sendUpdate(exchange);
                return;
            }
            Endpoint endpoint = path.startsWith("/locating/") ? endpoints.get(path.substring("/locating/".length())) : null;
            if (endpoint == null) {
                send(exchange, 404, "");
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String sealed = URLDecoder.decode(JSON.parseObject(body).getString("data"), "UTF-8");
            JSONObject request = JSON.parseObject(CryptoUtils.decrypt(sealed, CryptoUtils.getKey()));
            Call call = new Call(request.getString("data"), JSON.parseObject(request.getString("query")),
                    userOf(exchange.getRequestHeaders().getFirst("Authorization")));
            JSONObject answer = new JSONObject();
            try {
                Object payload = endpoint.answer(call);
                String message = "";
                if (payload instanceof Reply) {
                    message = ((Reply) payload).message;
                    payload = ((Reply) payload).data;
                }
                answer.put("error", 0);
                answer.put("message", message);
                answer.put("data", payload == null ? "" : payload instanceof String ? payload : JSON.toJSONString(payload));
            } catch (Failure failure) {
                answer.put("error", failure.error);
                answer.put("message", failure.getMessage());
                answer.put("data", "");
            }
            JSONObject sealedAnswer = new JSONObject();
            sealedAnswer.put("data", CryptoUtils.encrypt(answer.toJSONString(), CryptoUtils.getKey()));
            send(exchange, 200, sealedAnswer.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 400, "");
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String text) {
        send(exchange, status, "application/json", text);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) {
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }
}
