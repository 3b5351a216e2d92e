// Stand-in for the app's backend (stubs/server): a small working replacement of the delivery
// staff API (api.php form and multipart calls, the new position API, pictures, captcha and the
// two web pages), holding its state in memory and seeded from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Runs a loopback HTTP server that dispatches each request while holding its own lock, so the
 * in-memory tables (lists of JSON rows from seed.json, whose "_ago" minute fields become Unix
 * seconds at load) change one request at a time. /api.php reads a form or multipart body, picks
 * the handler by its API field, finds the staff member by TOKEN (upload tokens for multipart) and
 * answers {error, message, data}; calls not in OPEN need that login. An unassigned order (staff_id
 * 0) is grabbed, moved to delivery (status 3), then finished (4), which credits pei_amount and
 * logs money and score, or cancelled (-1).
 */
public class Server {
    static final int PAGE = 10;
    static final String[] OPEN = {"staff/entry/login", "staff/entry/forgot", "staff/entry/signup", "magic/sendsms", "magic/verify&base64"};

    /** A failed call: answered as {error: code, message, data}. */
    static class Fail extends RuntimeException {
        final String code;
        final JsonObject data;

        Fail(String code, String message, JsonObject data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    final HttpServer http;
    final SecureRandom rnd = new SecureRandom();
    final Map<String, List<JsonObject>> db = new HashMap<>();
    final List<String> banks = new ArrayList<>();
    JsonObject typeNames;
    String defaultAgent;
    final Map<String, String> tokens = new HashMap<>(), uploadTokens = new HashMap<>(), captchas = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, expiry seconds}
    final Map<String, Long> smsSent = new HashMap<>();
    final Map<String, byte[]> pics = new HashMap<>();

    public static Server start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Replacement server on http://127.0.0.1:" + s.port() + "/ (pictures at /pic/, dev: POST /dev/new_order)");
        for (JsonObject st : s.db.get("staff")) {
            System.out.println("  staff " + str(st, "mobile") + " / " + str(st, "passwd") + "  " + str(st, "name"));
        }
    }

    Server(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- seed ----

    void load() throws IOException {
        InputStream in = Server.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/seed.json");
        }
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        ago(seed, now());
        for (String k : seed.keySet()) {
            JsonElement v = seed.get(k);
            if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()) {
                List<JsonObject> rows = new ArrayList<>();
                v.getAsJsonArray().forEach(e -> rows.add(e.getAsJsonObject()));
                db.put(k, rows);
            }
        }
        seed.getAsJsonArray("banks").forEach(e -> banks.add(e.getAsString()));
        typeNames = seed.getAsJsonObject("type_names");
        defaultAgent = str(seed, "default_agent");
        db.get("staff").forEach(this::defaults);
    }

    /** Seed times are "<field>_ago": minutes before the server start, turned into Unix seconds. */
    static void ago(JsonElement e, long now) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> ago(x, now));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if (k.endsWith("_ago")) {
                    o.addProperty(k.substring(0, k.length() - 4), String.valueOf(now - o.get(k).getAsLong() * 60));
                    o.remove(k);
                } else {
                    ago(o.get(k), now);
                }
            }
        }
    }

    void defaults(JsonObject st) {
        for (String k : new String[]{"name", "face", "intro", "referrer", "ylh_id", "ylh_mobile", "register_id"}) {
            if (!st.has(k)) st.addProperty(k, "");
        }
        if (!st.has("verify")) st.add("verify", obj("verify", "3", "id_name", "", "id_number", "", "id_photo", ""));
        if (!st.has("account_info")) st.add("account_info", obj("account_title", "", "account_name", "", "account_number", "", "account_value", ""));
        if (!st.has("jwt")) st.addProperty("jwt", "jwt." + str(st, "staff_id") + "." + token());
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static boolean in(String v, String... set) {
        return Arrays.asList(set).contains(v);
    }

    static Fail fail(String message) {
        return new Fail("1", message, new JsonObject());
    }

    String token() {
        return Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        return db.get(table).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject o : db.get(table)) if (str(o, key).equals(value)) return o;
        return null;
    }

    String nextId(String table, String key) {
        long max = 0;
        for (JsonObject o : db.get(table)) max = Math.max(max, (long) num(o, key));
        return String.valueOf(max + 1);
    }

    /** Rows newest first, cut to the 1-based page asked for: {items: [...]}. */
    static JsonObject page(List<JsonObject> rows, JsonObject d) {
        rows.sort((a, b) -> Long.compare((long) num(b, "dateline"), (long) num(a, "dateline")));
        int p = Math.max(1, (int) num(d, "page"));
        JsonArray items = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(rows.size(), p * PAGE); i++) items.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    JsonObject staffOf(String staffId) {
        return find("staff", "staff_id", staffId);
    }

    void checkSms(String mobile, String code) {
        String[] c = sms.get(mobile);
        if (c == null || code.isEmpty() || !c[0].equals(code) || Long.parseLong(c[1]) < now()) throw fail("短信验证码错误或已过期");
    }

    // ---- views ----

    JsonObject account(JsonObject st) {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"intro", "jwt", "staff_id", "name", "mobile", "face", "sex", "status", "isvip", "ylh_id", "ylh_mobile", "agent_id", "from"}) {
            a.addProperty(k, str(st, k));
        }
        a.addProperty("is_invite", str(st, "referrer").isEmpty() ? "0" : "1");
        a.addProperty("isHaveAgent", find("agents", "agent_id", str(st, "agent_id")) != null ? "1" : "0");
        a.add("account_info", st.get("account_info").deepCopy());
        a.add("verify", st.get("verify").deepCopy());
        return a;
    }

    static String km(JsonObject me, String lat, String lng) {
        if (me == null || !me.has("bd_lat") || lat.isEmpty()) return "";
        double la1 = Math.toRadians(num(me, "bd_lat")), la2 = Math.toRadians(Double.parseDouble(lat));
        double dl = Math.toRadians(Double.parseDouble(lng) - num(me, "bd_lng"));
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl);
        return String.format(Locale.US, "%.1fkm", 6371 * Math.acos(Math.min(1, c)));
    }

    JsonObject order(JsonObject o, JsonObject me) {
        JsonObject v = o.deepCopy();
        JsonObject shop = find("shops", "shop_id", str(o, "shop_id"));
        v.add("shop", shop.deepCopy());
        v.addProperty("shop_name", str(shop, "title"));
        v.addProperty("o_addr", str(shop, "addr"));
        v.addProperty("o_lat", str(shop, "lat"));
        v.addProperty("o_lng", str(shop, "lng"));
        v.addProperty("type_name", str(typeNames, str(o, "type")));
        String st = str(o, "order_status");
        v.addProperty("order_status_label", str(o, "staff_id").equals("0") && !st.equals("-1") ? "待接单"
                : st.equals("1") ? "准备就绪" : st.equals("2") ? "待取货" : st.equals("3") ? "配送中" : st.equals("4") ? "已完成" : "已取消");
        v.addProperty("juli_zhongdian", km(me, str(o, "lat"), str(o, "lng")));
        v.addProperty("juli_qidian", km(me, str(shop, "lat"), str(shop, "lng")));
        JsonObject c = find("comments", "order_id", str(o, "order_id"));
        JsonObject ci = c != null ? c.deepCopy() : obj("comment_id", "0", "member_name", "", "content", "", "dateline", "", "score", "0", "member_face", "", "reply", "", "reply_time", "");
        if (c == null) ci.add("photos", new JsonArray());
        v.add("comment_info", ci);
        return v;
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            synchronized (this) {
                if (path.equals("/api.php")) {
                    api(ex, body);
                } else if (path.equals("/staffposition/dispatch/position")) {
                    JsonObject st = find("staff", "jwt", String.valueOf(ex.getRequestHeaders().getFirst("AUTHORIZATION")));
                    JsonObject r = obj("err", "401", "msg", "jwt无效", "dat", "");
                    if (st != null) {
                        JsonObject d = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                        st.addProperty("gcj_lat", str(d, "lat"));
                        st.addProperty("gcj_lng", str(d, "lng"));
                        r = obj("err", "0", "msg", "ok", "dat", "");
                    }
                    send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/pic/")) {
                    byte[] b = picture(path.substring(5));
                    if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, b.length > 1 && b[0] == (byte) 0xFF ? "image/jpeg" : "image/png", b);
                } else if (path.equals("/ucenter/buyvip/indexV2")) {
                    JsonObject st = find("staff", "jwt", query(ex).getOrDefault("jwt", ""));
                    page(ex, "黄金会员", st == null ? "未登录，无法查询会员状态。"
                            : str(st, "name") + "（" + str(st, "mobile") + "）" + (str(st, "isvip").equals("1") ? "已是黄金会员。" : "还不是黄金会员。"));
                } else if (path.equals("/ylh")) {
                    page(ex, "绑定云联惠ID", "手机号 " + query(ex).getOrDefault("uu_mobile", "") + " 的云联惠ID绑定页。");
                } else if (path.equals("/dev/new_order")) {
                    Map<String, String> q = query(ex);
                    q.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    reply(ex, "0", "ok", newOrder(q.getOrDefault("type", ""), q.getOrDefault("agent_id", defaultAgent)));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, "500", String.valueOf(e), new JsonObject());
        } finally {
            ex.close();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static void reply(HttpExchange ex, String error, String message, JsonObject data) throws IOException {
        JsonObject r = obj("error", error, "message", message);
        r.add("data", data);
        send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void page(HttpExchange ex, String title, String line) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + line.replace("<", "&lt;") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return form(q == null ? "" : q);
    }

    /** multipart/form-data: text parts into fields, the one file part into file (file[0] its name, file[1] its bytes). */
    static Map<String, String> multipart(byte[] body, String boundary, Object[] file) {
        Map<String, String> m = new HashMap<>();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, next = indexOf(body, sep, start);
            if (next < 0) break;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, next - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) {
                file[0] = filename;
                file[1] = content;
            } else if (name != null) {
                m.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return m;
    }

    static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    byte[] picture(String path) throws IOException {
        if (!pics.containsKey(path) && path.matches("[a-z0-9_]+\\.png")) {
            InputStream in = Server.class.getResourceAsStream("/server/" + path);
            File f = new File("stubs/server/" + path);
            if (in == null && f.isFile()) in = new FileInputStream(f);
            if (in != null) {
                try (InputStream i = in) {
                    pics.put(path, read(i));
                }
            }
        }
        return pics.get(path);
    }

    void api(HttpExchange ex, byte[] body) throws IOException {
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Object[] file = new Object[2];
        boolean multi = ctype.startsWith("multipart/");
        Map<String, String> f = multi ? multipart(body, ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", ""), file)
                : form(new String(body, StandardCharsets.UTF_8));
        String api = f.getOrDefault("API", "");
        String cookie = captchaCookie(ex);
        if (api.equals("magic/verify&base64")) {
            String id = cookie != null ? cookie : token();
            ex.getResponseHeaders().add("Set-Cookie", "captcha=" + id + "; Max-Age=600; Path=/");
            send(ex, 200, "image/png", captcha(id));
            return;
        }
        String raw = f.getOrDefault("data", "").trim();
        JsonElement parsed = raw.isEmpty() ? null : new JsonParser().parse(raw);
        JsonObject d = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        JsonObject me = staffOf(String.valueOf((multi ? uploadTokens : tokens).get(f.getOrDefault("TOKEN", ""))));
        boolean open = in(api, OPEN);
        try {
            if (!open && me == null) throw new Fail("401", "请先登录", new JsonObject());
            JsonObject data = call(api, d, me, multi, file, cookie);
            reply(ex, "0", "操作成功", data);
        } catch (Fail e) {
            reply(ex, e.code, e.getMessage(), e.data);
        }
    }

    static String captchaCookie(HttpExchange ex) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String c : h.split(";")) {
                if (c.trim().startsWith("captcha=")) return c.trim().substring(8);
            }
        }
        return null;
    }

    /** Draws a new 4-digit code (seven-segment strokes, no fonts needed) and binds it to the cookie id. */
    byte[] captcha(String id) throws IOException {
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] line = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}};
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(240, 244, 250));
        g.fillRect(0, 0, 120, 48);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(120), rnd.nextInt(48), rnd.nextInt(120), rnd.nextInt(48));
        }
        g.setStroke(new BasicStroke(3));
        StringBuilder code = new StringBuilder();
        for (int c = 0; c < 4; c++) {
            int dgt = rnd.nextInt(10), x = 12 + c * 26, y = 8 + rnd.nextInt(6);
            code.append(dgt);
            g.setColor(new Color(20 + rnd.nextInt(120), 20 + rnd.nextInt(120), 60 + rnd.nextInt(140)));
            for (int s = 0; s < 7; s++) {
                if ((seg[dgt] >> s & 1) == 1) g.drawLine(x + line[s][0] * 14, y + line[s][1] * 14, x + line[s][2] * 14, y + line[s][3] * 14);
            }
        }
        g.dispose();
        captchas.put(id, code.toString());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    String store(Object[] file) {
        String name = (String) file[0];
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.US) : ".png";
        String path = "upload/" + token() + ext;
        pics.put(path, (byte[]) file[1]);
        return path;
    }

    JsonObject newOrder(String type, String agent) {
        List<JsonObject> orders = db.get("orders");
        JsonObject tpl = orders.get(0);
        for (JsonObject o : orders) if (str(o, "type").equals(type)) tpl = o;
        JsonObject o = tpl.deepCopy();
        for (String k : new String[]{"jd_time", "finish_time", "reason"}) o.remove(k);
        o.addProperty("order_id", nextId("orders", "order_id"));
        o.addProperty("agent_id", agent);
        o.addProperty("staff_id", "0");
        o.addProperty("order_status", "1");
        o.addProperty("dateline", String.valueOf(now()));
        o.addProperty("created_ms", String.valueOf(System.currentTimeMillis()));
        orders.add(o);
        System.out.println("[server] new order " + str(o, "order_id") + " (" + str(o, "type") + ") for agent " + agent);
        return order(o, null);
    }

    // ---- calls ----

    JsonObject call(String api, JsonObject d, JsonObject me, boolean multi, Object[] file, String cookie) {
        JsonObject out = new JsonObject();
        String id = me == null ? "" : str(me, "staff_id");
        switch (api) {
            case "staff/entry/login": {
                JsonObject st = find("staff", "mobile", str(d, "mobile"));
                if (st == null || !str(st, "passwd").equals(str(d, "passwd"))) throw fail("账号或密码错误");
                String t = token();
                (multi ? uploadTokens : tokens).put(t, str(st, "staff_id"));
                st.addProperty("register_id", str(d, "register_id"));
                out = account(st);
                out.addProperty("token", t);
                return out;
            }
            case "staff/entry/forgot":
            case "staff/entry/signup": {
                String mobile = str(d, "mobile");
                JsonObject st = find("staff", "mobile", mobile);
                boolean signup = api.endsWith("signup");
                if (signup ? st != null || !mobile.matches("\\d{11}") : st == null) throw fail(signup ? "手机号已注册或格式不正确" : "手机号未注册");
                checkSms(mobile, str(d, "sms_code"));
                if (str(d, "passwd").length() < 6) throw fail("密码不能小于6位");
                sms.remove(mobile);
                if (signup) {
                    st = obj("staff_id", nextId("staff", "staff_id"), "mobile", mobile, "sex", "0", "status", "0", "agent_id", defaultAgent,
                            "from", "paotui", "isvip", "0", "money", "0.00");
                    defaults(st);
                    db.get("staff").add(st);
                }
                st.addProperty("passwd", str(d, "passwd"));
                return out;
            }
            case "magic/sendsms": {
                String mobile = str(d, "mobile");
                if (!mobile.matches("\\d{11}")) throw fail("请输入11位手机号");
                Long last = smsSent.get(mobile);
                if (last != null && now() - last < 600) {
                    String want = cookie == null ? null : captchas.remove(cookie);
                    if (want == null || !want.equalsIgnoreCase(str(d, "img_code"))) throw new Fail("1", "请输入正确的图形验证码", obj("sms_code", "1"));
                }
                String code = String.format(Locale.US, "%06d", rnd.nextInt(1000000));
                sms.put(mobile, new String[]{code, String.valueOf(now() + 600)});
                smsSent.put(mobile, now());
                System.out.println("[SMS] to " + mobile + ": code " + code);
                return obj("sms_code", "0");
            }
            case "staff/loginout":
                tokens.values().removeIf(id::equals);
                uploadTokens.values().removeIf(id::equals);
                return out;
            case "staff/account/index":
                return account(me);
            case "staff/account/set_status":
                me.addProperty("status", str(d, "status").equals("1") ? "1" : "0");
                return out;
            case "staff/account/sex": {
                String sex = str(d, "sex");
                if (!sex.equals("1") && !sex.equals("2")) throw fail("性别不正确");
                me.addProperty("sex", sex);
                return out;
            }
            case "staff/account/update_name":
                if (str(d, "name").trim().isEmpty()) throw fail("姓名不能为空");
                if (str(me.getAsJsonObject("verify"), "verify").equals("1")) throw fail("已认证，不能修改姓名");
                me.addProperty("name", str(d, "name").trim());
                return out;
            case "staff/account/update_intro":
                if (str(d, "intro").trim().isEmpty()) throw fail("个人简介不能为空");
                me.addProperty("intro", str(d, "intro"));
                return out;
            case "staff/account/update_mobile": {
                String mobile = str(d, "mobile");
                JsonObject other = find("staff", "mobile", mobile);
                if (other != null && other != me) throw fail("该手机号已被使用");
                checkSms(mobile, str(d, "sms_code"));
                sms.remove(mobile);
                me.addProperty("mobile", mobile);
                return out;
            }
            case "staff/account/update_face":
                if (file[0] == null) throw fail("请选择头像");
                me.addProperty("face", store(file));
                return out;
            case "staff/account/verify": {
                String v = str(me.getAsJsonObject("verify"), "verify");
                if (!v.equals("2") && !v.equals("3")) throw fail("认证资料已提交，不能重复提交");
                if (str(d, "id_name").trim().isEmpty() || str(d, "id_number").trim().isEmpty() || file[0] == null) throw fail("请填写正确的信息");
                me.add("verify", obj("id_name", str(d, "id_name").trim(), "id_number", str(d, "id_number").trim(), "id_photo", store(file), "verify", "0"));
                return out;
            }
            case "staff/account/account_set": {
                if (!d.has("account_number")) {
                    JsonArray items = new JsonArray();
                    banks.forEach(items::add);
                    out.add("items", items);
                    return out;
                }
                String t = str(d, "account_type").trim(), n = str(d, "account_name").trim(), no = str(d, "account_number").trim();
                if (t.isEmpty() || n.isEmpty() || no.isEmpty()) throw fail("资料填写不正确");
                if (!banks.contains(t)) throw fail("不支持该银行");
                me.add("account_info", obj("account_title", t, "account_name", n, "account_number", no, "account_value", ""));
                return out;
            }
            case "staff/money/capital": {
                double paid = 0, wait = 0;
                for (JsonObject t : rows("tixian", r -> str(r, "staff_id").equals(id))) {
                    if (str(t, "status").equals("1")) paid += num(t, "money");
                    if (str(t, "status").equals("0")) wait += num(t, "money");
                }
                return obj("money", money(num(me, "money")), "tixian", money(paid), "total_wait_money", wait == 0 ? "0" : money(wait));
            }
            case "staff/money/tixian": {
                JsonObject a = me.getAsJsonObject("account_info");
                return obj("accountMoney", money(num(me, "money")), "account_type", str(a, "account_title"), "account_name", str(a, "account_name"),
                        "account_number", str(a, "account_number"));
            }
            case "staff/money/sure_tixian": {
                double m = num(d, "money");
                JsonObject a = me.getAsJsonObject("account_info");
                if (!str(me, "passwd").equals(str(d, "pswd"))) throw fail("密码错误");
                if (m <= 0 || m > num(me, "money") + 1e-9) throw fail("提现金额不正确");
                if (str(a, "account_number").isEmpty()) throw fail("请先设置银行账户");
                me.addProperty("money", money(num(me, "money") - m));
                db.get("tixian").add(obj("tixian_id", nextId("tixian", "tixian_id"), "staff_id", id, "money", money(m), "status", "0",
                        "account_info", str(a, "account_title") + " " + str(a, "account_name") + " " + str(a, "account_number"), "reason", "",
                        "dateline", String.valueOf(now())));
                return out;
            }
            case "staff/money/log":
                return page(rows("money_log", r -> str(r, "staff_id").equals(id)), d);
            case "staff/money/txlog":
                return page(rows("tixian", r -> str(r, "staff_id").equals(id)), d);
            case "staff/score/getstaffscore": {
                List<JsonObject> rs = rows("score_log", r -> str(r, "staff_id").equals(id));
                double total = 0;
                for (JsonObject r : rs) total += (str(r, "iorD").equals("i") ? 1 : -1) * num(r, "point");
                JsonArray list = new JsonArray();
                for (JsonElement e : page(rs, d).getAsJsonArray("items")) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    Date t = new Date(1000 * (long) num(r, "dateline"));
                    r.addProperty("year", new SimpleDateFormat("yyyy", Locale.US).format(t));
                    r.addProperty("date", new SimpleDateFormat("MM-dd", Locale.US).format(t));
                    r.addProperty("time", new SimpleDateFormat("HH:mm", Locale.US).format(t));
                    list.add(r);
                }
                out.addProperty("total", String.valueOf((long) total));
                out.add("list", list);
                return out;
            }
            case "staff/score/getstafflevel": {
                List<JsonObject> rs = rows("staff", r -> str(r, "referrer").equals(id));
                JsonArray list = new JsonArray();
                for (JsonElement e : page(rs, d).getAsJsonArray("items")) {
                    JsonObject r = e.getAsJsonObject();
                    list.add(obj("nickname", str(r, "name"), "mobile", str(r, "mobile"), "isvip", str(r, "isvip")));
                }
                out.addProperty("first", str(staffOf(str(me, "referrer")), "name"));
                out.addProperty("total_level_num", String.valueOf(rs.size()));
                out.add("list", list);
                return out;
            }
            case "staff/recommend": {
                JsonObject r = find("staff", "mobile", str(d, "mobile"));
                if (r == null || r == me) throw fail("推荐人手机号不正确");
                if (!str(me, "referrer").isEmpty()) throw fail("已填写过推荐人");
                me.addProperty("referrer", str(r, "staff_id"));
                return out;
            }
            case "staff/score/bind":
                if (str(d, "ylh_id").trim().isEmpty() || str(d, "ylh_mobile").trim().isEmpty()) throw fail("请填写正确的信息");
                me.addProperty("ylh_id", str(d, "ylh_id").trim());
                me.addProperty("ylh_mobile", str(d, "ylh_mobile").trim());
                return out;
            case "staff/mesg/items":
                return page(rows("messages", r -> str(r, "staff_id").equals(id)), d);
            case "staff/mesg/read":
                for (String m : str(d, "msg_id").split(",")) {
                    JsonObject r = find("messages", "msg_id", m.trim());
                    if (r != null && str(r, "staff_id").equals(id)) r.addProperty("is_read", "1");
                }
                return out;
            case "staff/comment/items":
                return page(rows("comments", r -> str(r, "staff_id").equals(id)), d);
            case "staff/comment/detail":
            case "staff/comment/reply": {
                JsonObject c = find("comments", "comment_id", str(d, "comment_id"));
                if (c == null || !str(c, "staff_id").equals(id)) throw fail("评价不存在");
                if (api.endsWith("detail")) return c.deepCopy();
                if (str(d, "reply").trim().isEmpty()) throw fail("回复内容不能为空");
                if (!str(c, "reply").isEmpty()) throw fail("已回复过该评价");
                c.addProperty("reply", str(d, "reply").trim());
                c.addProperty("reply_time", String.valueOf(now()));
                return out;
            }
            case "staff/paotui/order":
            case "staff/house/order":
            case "staff/weixiu/order": {
                String status = String.valueOf((int) num(d, "status"));
                String agent = str(d, "agent_id").isEmpty() ? str(me, "agent_id") : str(d, "agent_id");
                Predicate<JsonObject> mine = o -> str(o, "staff_id").equals(id);
                Predicate<JsonObject> toDeliver = mine.and(o -> in(str(o, "order_status"), "1", "2", "3"));
                List<JsonObject> rs = rows("orders", status.equals("1") ? o -> str(o, "staff_id").equals("0") && str(o, "agent_id").equals(agent)
                        && in(str(o, "order_status"), "1", "2") : status.equals("2") ? toDeliver
                        : mine.and(o -> str(o, "order_status").equals("4") || str(o, "order_status").equals("-1")));
                JsonArray items = new JsonArray();
                for (JsonElement e : page(rs, d).getAsJsonArray("items")) items.add(order(e.getAsJsonObject(), me));
                out.add("items", items);
                out.addProperty("total_count", String.valueOf(rs.size()));
                out.addProperty("wait_count", String.valueOf(rows("orders", toDeliver).size()));
                return out;
            }
            case "staff/waimai/order/detail":
            case "staff/waimai/order/qiang":
            case "staff/waimai/order/pei":
            case "staff/waimai/order/finshed":
            case "staff/waimai/order/cancel": {
                JsonObject o = find("orders", "order_id", str(d, "order_id"));
                boolean free = o != null && str(o, "staff_id").equals("0");
                if (o == null || !free && !str(o, "staff_id").equals(id)) throw fail("订单不存在");
                String st = str(o, "order_status");
                String act = api.substring(api.lastIndexOf('/') + 1);
                if (act.equals("detail")) return order(o, me);
                if (act.equals("qiang")) {
                    if (!free || st.equals("-1")) throw fail("订单已被抢");
                    if (!str(me.getAsJsonObject("verify"), "verify").equals("1")) throw fail("请先通过身份认证");
                    if (!str(me, "status").equals("1")) throw fail("休息中，不能接单");
                    o.addProperty("staff_id", id);
                    o.addProperty("jd_time", String.valueOf(now()));
                    return out;
                }
                if (free) throw fail("订单不存在");
                if (act.equals("pei")) {
                    if (!in(st, "1", "2")) throw fail("订单状态不能开始配送");
                    o.addProperty("order_status", "3");
                } else if (act.equals("finshed")) {
                    if (!st.equals("3")) throw fail("订单还未开始配送");
                    String t = String.valueOf(now());
                    o.addProperty("order_status", "4");
                    o.addProperty("finish_time", t);
                    me.addProperty("money", money(num(me, "money") + num(o, "pei_amount")));
                    db.get("money_log").add(obj("staff_id", id, "title", "订单收入", "intro", "完成订单 #" + str(o, "order_id"),
                            "money", "+" + money(num(o, "pei_amount")), "order_id", str(o, "order_id"), "type", "income", "dateline", t));
                    db.get("score_log").add(obj("staff_id", id, "point", "1", "iorD", "i", "reason", "完成订单", "order_id", str(o, "order_id"), "dateline", t));
                } else {
                    if (!in(st, "1", "2", "3")) throw fail("订单不能取消");
                    o.addProperty("order_status", "-1");
                    o.addProperty("reason", str(d, "reason"));
                }
                return out;
            }
            case "staff/entry/position": {
                me.addProperty("bd_lat", str(d, "lat"));
                me.addProperty("bd_lng", str(d, "lng"));
                long since = d.has("dateline") ? (long) num(d, "dateline") * 1000 + 999 : me.has("poll") ? (long) num(me, "poll") : System.currentTimeMillis();
                me.addProperty("poll", String.valueOf(System.currentTimeMillis()));
                String agent = str(d, "agent_id").isEmpty() ? str(me, "agent_id") : str(d, "agent_id");
                List<JsonObject> rs = rows("orders", o -> str(o, "staff_id").equals("0") && str(o, "agent_id").equals(agent)
                        && in(str(o, "order_status"), "1", "2") && (o.has("created_ms") ? num(o, "created_ms") : num(o, "dateline") * 1000) > since);
                long newest = 0;
                for (JsonObject o : rs) newest = Math.max(newest, (long) num(o, "dateline"));
                out.addProperty("new_order", String.valueOf(rs.size()));
                out.addProperty("dateline", String.valueOf(rs.isEmpty() ? now() : newest));
                return out;
            }
            case "staff/tongji/order":
            case "staff/tongji/income": {
                boolean inc = api.endsWith("income");
                List<JsonObject> rs = inc ? rows("money_log", r -> str(r, "staff_id").equals(id) && num(r, "money") > 0)
                        : rows("orders", o -> str(o, "staff_id").equals(id) && str(o, "order_status").equals("4"));
                Map<String, Double> byDay = new HashMap<>();
                double total = 0;
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                for (JsonObject r : rs) {
                    double v = inc ? num(r, "money") : 1;
                    byDay.merge(day.format(new Date(1000 * (long) num(r, inc ? "dateline" : "finish_time"))), v, Double::sum);
                    total += v;
                }
                Calendar c = Calendar.getInstance();
                int dom = c.get(Calendar.DAY_OF_MONTH);
                JsonObject week = new JsonObject(), month = new JsonObject();
                double[] sums = new double[2];
                c.add(Calendar.DAY_OF_MONTH, -Math.max(6, dom - 1));
                for (int back = Math.max(6, dom - 1); back >= 0; back--, c.add(Calendar.DAY_OF_MONTH, 1)) {
                    String k = day.format(c.getTime());
                    double v = byDay.getOrDefault(k, 0.0);
                    for (int w = 0; w < 2; w++) {
                        if (w == 0 ? back > 6 : back >= dom) continue;
                        JsonObject a = w == 0 ? week : month;
                        if (!a.has("key")) {
                            a.add("key", new JsonArray());
                            a.add("value", new JsonArray());
                        }
                        a.getAsJsonArray("key").add(k);
                        a.getAsJsonArray("value").add(inc ? money(v) : String.valueOf((long) v));
                        sums[w] += v;
                    }
                }
                double today = byDay.getOrDefault(day.format(new Date()), 0.0);
                String[] f = inc ? new String[]{"today_save", "week_save", "month_save", "total_save", "week_detail", "month_detail"}
                        : new String[]{"today_orders", "week_orders", "month_orders", "total_orders", "week_arr", "month_arr"};
                double[] vals = {today, sums[0], sums[1], total};
                for (int i = 0; i < 4; i++) out.addProperty(f[i], inc ? money(vals[i]) : String.valueOf((long) vals[i]));
                out.add(f[4], week);
                out.add(f[5], month);
                return out;
            }
            default:
                throw new Fail("404", "未知的接口 " + api, new JsonObject());
        }
    }
}
