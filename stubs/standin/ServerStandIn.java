// Stand-in for the servers the app talks to (a game's servers are not rebuilt here): the game's
// login server (Config.VerHost / Config.LoginHost), its CDN (Config.ResHost / ClientHost /
// ConfigHost) and the SDK server (ApiUrls). One small HTTP server on 127.0.0.1 serving one folder;
// every answer is computed from that folder, its settings (server.properties) and the request.
//
// Folder layout: Download/client/<ver>.zip, Download/config/<ver>.zip, jx_res/<ResDir>/...,
// H5Res/<client ver>/web/..., parameter.json; server.properties keys: gid, appkey, resdir,
// platform, app.ver, app.url, redirect (true: remote/clientremote answered through their own url),
// delay.<remote|clientremote> (ms before that list answers), realtime.<client|config|remote|clientremote>, progress.hide, progress.tips, qq, qq.channels,
// vivo.appid, product.<rechargeid>=<price in fen>,<product name>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerStandIn {
    private final File root;
    private final Properties settings = new Properties();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();      // token -> uid
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, Long> onlineTime = new ConcurrentHashMap<>();
    private final AtomicLong orderSeq = new AtomicLong(System.currentTimeMillis());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile String answerKey;
    private HttpServer server;

    public ServerStandIn(File root) {
        this.root = root;
    }

    /** Starts on a free port of 127.0.0.1 and returns the base url (http://127.0.0.1:port). */
    public String start() throws IOException {
        reloadSettings();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // one thread a request: the downloader opens a connection for the length and leaves it unread
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "server-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Reads server.properties again (after a run changed the folder's settings). */
    public void reloadSettings() throws IOException {
        settings.clear();
        File file = new File(root, "server.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        answerKey = settings.getProperty("appkey", "");
    }

    /** The game server forgets every login token it was given (as after a server restart). */
    public void revokeTokens() {
        tokens.clear();
    }

    /** The SDK server signs its answers with this key from now on (a key the app does not hold makes them fail its check). */
    public void setAnswerKey(String key) {
        answerKey = key;
    }

    /** Paths (with query) of the requests served so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(path + (query == null ? "" : "?" + query));
            Map<String, String> params = parse(query);
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                answer(exchange, 200, sdkServer(path, params).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/login/") || path.equals("/login")) {
                answer(exchange, 200, login(params).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/fulllogin")) {
                answer(exchange, 200, fullLogin(params).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/fullpay")) {
                answer(exchange, 200, fullPay(params).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/ver/")) {
                Thread.sleep(Long.parseLong(settings.getProperty("delay." + path.substring("/ver/".length()), "0")));
                answer(exchange, 200, redirected(path.substring("/ver/".length())).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(root, URLDecoder.decode(path, "UTF-8"));
                if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
                    answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    answer(exchange, 200, Files.readAllBytes(file.toPath()));
                }
            }
        } catch (Exception e) {
            answer(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ============================== game server ============================== //

    private String login(Map<String, String> p) throws Exception {
        if (!gid().equals(p.get("gid"))) {
            return new JSONObject().put("result", false).put("msg", "unknown gid " + p.get("gid")).toString();
        }
        String func = p.get("func");
        if ("appversion".equals(func)) {
            return versions(p.get("appver")).toString();
        } else if ("minigameparameter".equals(func)) {
            File file = new File(root, "parameter.json");
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "{}";
        } else if ("getgameqq".equals(func)) {
            boolean show = Arrays.asList(settings.getProperty("qq.channels", "").split(",")).contains(p.get("id"));
            JSONObject data = new JSONObject().put("show", show);
            if (show) {
                data.put("qq", settings.getProperty("qq", ""));
            }
            return new JSONObject().put("code", 1).put("data", data).toString();
        }
        return new JSONObject().put("result", false).put("msg", "unknown func " + func).toString();
    }

    private JSONObject versions(String appver) throws Exception {
        String asked = appver == null ? "" : appver.replaceFirst("^android", "");
        JSONObject json = new JSONObject().put("result", true);
        json.put("app", new JSONObject()
                .put("ver", settings.getProperty("app.ver", asked))
                .put("url", settings.getProperty("app.url", "")));
        for (String key : new String[]{"client", "config"}) {
            File zip = newest(new File(root, "Download/" + key));
            if (zip != null) {
                json.put(key, realtime(key, new JSONObject().put("ver", ver(zip)).put("size", String.valueOf(zip.length()))));
            }
        }
        File clientZip = newest(new File(root, "Download/client"));
        boolean redirect = Boolean.parseBoolean(settings.getProperty("redirect", "false"));
        if (new File(root, "jx_res/" + resDir()).isDirectory()) {
            json.put("remote", redirect ? new JSONObject().put("url", url() + "/ver/remote") : redirected("remote"));
        }
        if (clientZip != null && new File(root, "H5Res/" + ver(clientZip) + "/web").isDirectory()) {
            json.put("clientremote", redirect ? new JSONObject().put("url", url() + "/ver/clientremote") : redirected("clientremote"));
        }
        if (settings.containsKey("progress.hide")) {
            JSONObject progress = new JSONObject().put("hide", Boolean.parseBoolean(settings.getProperty("progress.hide")));
            if (settings.containsKey("progress.tips")) {
                progress.put("tips", settings.getProperty("progress.tips"));
            }
            json.put("progress", progress);
        }
        return json;
    }

    /** The remote (or clientremote) file list: {"<path>": ["<md5>", <size>]}. */
    private JSONObject redirected(String key) throws Exception {
        File dir;
        if (key.equals("remote")) {
            dir = new File(root, "jx_res/" + resDir());
        } else {
            File zip = newest(new File(root, "Download/client"));
            dir = new File(root, "H5Res/" + (zip == null ? "" : ver(zip)) + "/web");
        }
        JSONObject files = new JSONObject();
        list(dir, dir, files);
        return realtime(key, files);
    }

    private JSONObject realtime(String key, JSONObject json) throws Exception {
        if (settings.containsKey("realtime." + key)) {
            json.put("realtime", Boolean.parseBoolean(settings.getProperty("realtime." + key)));
        }
        return json;
    }

    private void list(File base, File dir, JSONObject files) throws Exception {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                list(base, child, files);
            } else {
                String rel = base.toURI().relativize(child.toURI()).getPath();
                files.put(rel, new JSONArray().put(md5(Files.readAllBytes(child.toPath()))).put(child.length()));
            }
        }
    }

    /** A zip's version: its name without .zip. */
    private static String ver(File zip) {
        return zip.getName().substring(0, zip.getName().length() - ".zip".length());
    }

    private static File newest(File dir) {
        File[] zips = dir.listFiles((d, name) -> name.endsWith(".zip"));
        File newest = null;
        if (zips != null) {
            for (File zip : zips) {
                if (newest == null || zip.lastModified() > newest.lastModified()
                        || (zip.lastModified() == newest.lastModified() && zip.getName().compareTo(newest.getName()) > 0)) {
                    newest = zip;
                }
            }
        }
        return newest;
    }

    private JSONObject fullLogin(Map<String, String> p) throws Exception {
        String uid = p.get("token") == null ? null : tokens.get(p.get("token"));
        if (!gid().equals(p.get("gid")) || uid == null || !uid.equals(p.get("uid"))) {
            return new JSONObject().put("result", false).put("msg", "登录验证失败");
        }
        return new JSONObject().put("result", true)
                .put("data", new JSONObject().put("exparam", settings.getProperty("platform", "")));
    }

    private JSONObject fullPay(Map<String, String> p) throws Exception {
        String uid = p.get("token") == null ? null : tokens.get(p.get("token"));
        String product = settings.getProperty("product." + p.get("rechargeid"));
        if (!gid().equals(p.get("gid")) || uid == null) {
            return new JSONObject().put("result", false).put("msg", "未登录");
        }
        if (product == null) {
            return new JSONObject().put("result", false).put("msg", "商品不存在 " + p.get("rechargeid"));
        }
        String[] priceAndName = product.split(",", 2);
        String orderId = String.valueOf(orderSeq.incrementAndGet());
        Map<String, String> order = new HashMap<>();
        order.put("uid", uid);
        order.put("price", priceAndName[0]);
        order.put("productName", priceAndName.length > 1 ? priceAndName[1] : "");
        order.put("ext", p.getOrDefault("args", ""));
        order.put("sign", md5((orderId + priceAndName[0] + key()).getBytes(StandardCharsets.UTF_8)));
        orders.put(orderId, order);
        return new JSONObject().put("result", true).put("data", new JSONObject()
                .put("price", order.get("price")).put("orderId", orderId).put("sign", order.get("sign"))
                .put("productName", order.get("productName")).put("ext", order.get("ext")));
    }

    // ============================== SDK server ============================== //

    private JSONObject sdkServer(String path, Map<String, String> p) throws Exception {
        String sign = p.remove("sign");
        if (sign == null || !sign.equals(signOf(p, key()))) {
            return new JSONObject().put("code", 1001).put("msg", "sign error");
        }
        JSONObject data = new JSONObject();
        switch (path) {
            case "/cs/login": {
                String uid = p.get("channel_uid");
                if (uid == null || uid.isEmpty() || p.getOrDefault("ext", "").isEmpty()) {
                    return new JSONObject().put("code", 1002).put("msg", "channel login invalid");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, uid);
                data.put("uid", uid).put("username", p.getOrDefault("username", ""))
                        .put("nickname", p.getOrDefault("nickname", "")).put("avatar", p.getOrDefault("avatar", ""))
                        .put("token", token).put("timestamp", System.currentTimeMillis() / 1000L)
                        .put("ext", p.getOrDefault("ext", "")).put("attestation", true).put("adult", true);
                break;
            }
            case "/cs/payparams": {
                Map<String, String> order = orders.get(p.get("order"));
                if (order == null || !tokens.containsKey(p.getOrDefault("token", ""))
                        || !order.get("sign").equals(p.get("pay_sign"))) {
                    return new JSONObject().put("code", 1003).put("msg", "订单无效");
                }
                Map<String, String> attach = parse(p.getOrDefault("attach", ""), false);
                data.put("orderAmount", Integer.parseInt(p.getOrDefault("fee", "0")))
                        .put("cpOrderNumber", p.get("order")).put("productName", p.getOrDefault("product_name", ""))
                        .put("productDesc", p.getOrDefault("product_name", "")).put("notifyUrl", url() + "/notify/vivo")
                        .put("extInfo", p.getOrDefault("ext", "")).put("appId", settings.getProperty("vivo.appid", ""))
                        .put("extuid", order.get("uid"))
                        .put("expireTime", String.valueOf(System.currentTimeMillis() / 1000L + 3600));
                for (String k : new String[]{"balance", "vip", "level", "party", "roleId", "roleName", "serverName"}) {
                    data.put(k, attach.getOrDefault(k, ""));
                }
                data.put("vivoSignature", md5((p.get("order") + p.get("fee") + key()).getBytes(StandardCharsets.UTF_8)));
                break;
            }
            case "/cs/checkholiday": {
                DayOfWeek day = LocalDate.now().getDayOfWeek();
                boolean canPlay = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
                data.put("isCanPlay", canPlay ? 1 : 0).put("msg", canPlay ? "今日可以游戏" : "今日不可游戏");
                break;
            }
            case "/cs/reportOnlineTime":
                onlineTime.merge(p.getOrDefault("uid", ""), 60L, Long::sum);
                data.put("uid", p.getOrDefault("uid", ""));
                break;
            case "/cs/getOnlineTime":
                data.put("uid", p.getOrDefault("uid", "")).put("online_time", onlineTime.getOrDefault(p.getOrDefault("uid", ""), 0L));
                break;
            case "/cs/cconfig":
                data.put("game_id", p.getOrDefault("game_id", "")).put("channel_id", p.getOrDefault("channel_id", ""));
                break;
            case "/huawei/sdkPaynotify":
                data.put("game", p.getOrDefault("game", "")).put("payload", p.getOrDefault("inapp_developer_payload", ""));
                break;
            default:
                return new JSONObject().put("code", 404).put("msg", "unknown api " + path);
        }
        data.put("sign", signOf(data, answerKey));
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    /** md5 of the sorted k=v pairs joined by '&', then the key (as the app signs and checks). */
    private static String signOf(Map<String, String> values, String key) {
        List<String> keys = new ArrayList<>(values.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(values.get(k));
        }
        return md5((sb + key).getBytes(StandardCharsets.UTF_8));
    }

    private static String signOf(JSONObject json, String key) {
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            values.put(k, String.valueOf(json.opt(k)));
        }
        return signOf(values, key);
    }

    // ============================== helpers ============================== //

    private String gid() {
        return settings.getProperty("gid", "");
    }

    private String key() {
        return settings.getProperty("appkey", "");
    }

    private String resDir() {
        return settings.getProperty("resdir", "");
    }

    private static Map<String, String> parse(String query) {
        return parse(query, true);
    }

    private static Map<String, String> parse(String query, boolean decode) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(decode ? URLDecoder.decode(k, "UTF-8") : k, decode ? URLDecoder.decode(v, "UTF-8") : v);
            } catch (Exception e) {
                map.put(k, v);
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
