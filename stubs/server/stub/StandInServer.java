/*
 * Stand-in for the app's servers (RequestUrl.DOMAIN, RequestUrl.BASE_URL, HelpRequestUrl), which can't be had here.
 * It listens on 127.0.0.1 and answers what the app calls, in the formats its parsers read, from the data it holds
 * (stubs/server/data.json; tests add to it with addData) and the users registered while it runs. The licence check
 * (HelpRequestUrl.BUSINESS_AUTH) always refuses. The start and the tests point the app at it through the system property branovia.server.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    private static HttpServer server;
    private static JsonObject data;
    /** the users registered, by name: their password's MD5 (as the app logs in with it), cookid and profile */
    private static final JsonObject users = new JsonObject();
    /** the paths and queries asked, in order */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** the form parameters of each cloud API call, in order */
    public static final List<Map<String, String>> posted = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static volatile CountDownLatch held = new CountDownLatch(0);

    /** Starts the server once on a free port of this machine and points the app's server setting at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                    StandardCharsets.UTF_8).replace("{server}", "127.0.0.1:" + server.getAddress().getPort())).getAsJsonObject();
            server.createContext("/auth/business.php", StandInServer::refuseLicence);
            server.createContext("/mob2012/l4.php", StandInServer::cloud);
            server.createContext("/live/api.php", StandInServer::live);
            server.createContext("/help/", StandInServer::page);
            server.createContext("/shop/", StandInServer::page);
            server.createContext("/live/guessing.php", StandInServer::guessing);
            server.createContext("/download/", StandInServer::download);
            server.start();
            System.setProperty("branovia.server", "127.0.0.1:" + server.getAddress().getPort());
        }
        return System.getProperty("branovia.server");
    }

    /** Adds a JSON value to a list of the data ("remotes", "device_types", "modules") or under a key of an object ("brands"). */
    public static synchronized void addData(String section, String key, String json) {
        JsonElement value = JsonParser.parseString(json);
        JsonElement target = data.get(section);
        if (key != null) {
            JsonObject map = target.getAsJsonObject();
            if (!map.has(key)) {
                map.add(key, new JsonArray());
            }
            target = map.get(key);
        }
        target.getAsJsonArray().add(value);
    }

    /** Holds the cloud API's answers until release() (at most a few seconds), as a slow network would. */
    public static void hold() {
        held = new CountDownLatch(1);
    }

    public static void release() {
        held.countDown();
    }

    /** The licence server can't be had: every code and every scanned name is refused. */
    private static void refuseLicence(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestURI().toString());
        answer(ex, 200, "{\"status\":0}".getBytes(StandardCharsets.UTF_8), false);
    }

    /** The web pages that the help, feedback and shop rows open: a plain page titled as the data names it. */
    private static void page(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestURI().toString());
        JsonElement title = data.getAsJsonObject("pages").get(ex.getRequestURI().getPath());
        if (title == null) {
            answer(ex, 404, new byte[0], false);
            return;
        }
        html(ex, title.getAsString(), "");
    }

    /** a plain page with its title as heading, then the content given */
    private static void html(HttpExchange ex, String title, String content) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        byte[] html = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + content
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, html.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(html);
        }
    }

    /**
     * The interactive page (RequestUrl.INTERACT_GUESSING), titled as the data names it, calling the app's JavaScript
     * bridge: without a uid it asks the app to log in (back to this page), else it hands the app what to share.
     */
    private static void guessing(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestURI().toString());
        String self = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI();
        String title = data.get("guessing").getAsString();
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("content", title);
        share.addProperty("url", self);
        share.addProperty("img", "");
        String call = form(ex.getRequestURI().getRawQuery()).getOrDefault("uid", "").isEmpty()
                ? "calvirio.login('" + self + "')" : "calvirio.invoke('show', '" + share + "')";
        html(ex, title, "<script>" + call + ";</script>");
    }

    /** The package that an update of the data names (its apkUrl): a few bytes that name its version. */
    private static void download(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestURI().toString());
        for (JsonElement e : data.getAsJsonArray("update")) {
            JsonObject update = e.getAsJsonObject();
            if (update.get("apkUrl").getAsString().endsWith(ex.getRequestURI().getPath())) {
                answer(ex, 200, ("stand-in package " + update.get("version").getAsString()).getBytes(StandardCharsets.UTF_8), false);
                return;
            }
        }
        answer(ex, 404, new byte[0], false);
    }

    /** The remote-control cloud API: function c of the query, parameters in the form body. */
    private static void cloud(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestURI().toString());
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        posted.add(p);
        try {
            held.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String reply;
        synchronized (StandInServer.class) {
            reply = cloudReply(p.get("c"), p).toString();
        }
        answer(ex, 200, encrypt(reply), true);
    }

    /** The app's own API (RequestUrl.BASE_URL), function c of the query: a 200 body is the data, a refusal 400 with its error. */
    private static void live(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestURI().toString());
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject o = new JsonObject();
        JsonElement reply = null;
        String error = null;
        synchronized (StandInServer.class) {
            JsonObject user = users.getAsJsonObject(String.valueOf(p.get("username")));
            switch (p.get("c")) {
                case "register":
                    if (user != null) {
                        error = "用户名已存在";
                        break;
                    }
                    user = new JsonObject();
                    user.addProperty("password", md5(p.get("password")));
                    user.addProperty("cookid", "u" + (users.size() + 1));
                    JsonObject info = new JsonObject();
                    info.addProperty("nickname", p.get("username"));
                    user.add("info", info);
                    users.add(p.get("username"), user);
                    o.addProperty("cookid", user.get("cookid").getAsString());
                    o.addProperty("facename", p.get("username"));
                    break;
                case "login":
                    if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                        error = "用户名或密码错误";
                        break;
                    }
                    o.addProperty("cookid", user.get("cookid").getAsString());
                    o.addProperty("facename", p.get("username"));
                    break;
                case "user_info":
                case "user_info_update":
                    user = null;
                    for (Map.Entry<String, JsonElement> e : users.entrySet()) {
                        String cookid = e.getValue().getAsJsonObject().get("cookid").getAsString();
                        if (cookid.equals(p.get("uid")) || cookid.equals(p.get("cookid"))) {
                            user = e.getValue().getAsJsonObject();
                        }
                    }
                    if (user == null) {
                        error = "请先登录";
                    } else if (p.get("c").equals("user_info")) {
                        o = user.getAsJsonObject("info");
                    } else {
                        for (String k : new String[] {"c", "m", "cookid", "appid"}) {
                            p.remove(k);
                        }
                        p.forEach(user.getAsJsonObject("info")::addProperty);
                        o.addProperty("ret_code", 1);
                    }
                    break;
                case "use_protocol":
                    o.add("content", data.get("protocol"));
                    break;
                case "program_details":
                    // the programme rid: its name and the channels that show it, with their times (seconds)
                    JsonArray details = select("program_details", "pId", p.get("rid"));
                    if (details.size() == 0) {
                        error = "节目不存在";
                    } else {
                        o = details.get(0).getAsJsonObject();
                    }
                    break;
                case "wifi_tv_app":
                case "wifi_content_style":
                case "wifi_content":
                    // the boxes' content: TV apps by tv_id, their columns by tv_appid, a column's content by tv_appid-style_id
                    reply = data.getAsJsonObject(p.get("c")).get(p.get("c").equals("wifi_tv_app") ? p.get("tv_id")
                            : p.get("c").equals("wifi_content") ? p.get("tv_appid") + "-" + p.get("style_id") : p.get("tv_appid"));
                    reply = reply == null ? new JsonArray() : reply;
                    break;
                case "area_list":
                    reply = select("areas", "parent_id", p.get("area_id"));
                    break;
                case "channel_byid_operators":
                    if (select("areas", "name", p.get("area_name")).size() == 0) {
                        error = "没有该地区";
                        break;
                    }
                    reply = select("providers", "area_name", p.get("area_name"));
                    break;
                case "channel_category":
                    reply = data.get("channel_categories");
                    break;
                case "category_channel":
                    reply = select("channels", "category", p.get("category"));
                    break;
                case "search_channel":
                    if (p.get("keyword") == null || p.get("keyword").trim().isEmpty()) {
                        error = "请输入关键字";
                        break;
                    }
                    JsonArray found = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("channels")) {
                        if (e.getAsJsonObject().get("name").getAsString().toLowerCase().contains(p.get("keyword").toLowerCase())) {
                            found.add(e);
                        }
                    }
                    reply = found;
                    break;
                case "channel_area":
                    reply = providerChannels(p.get("prov_id"));
                    break;
                case "now_play_class":
                    reply = data.get("now_play_class");
                    break;
                case "channel_byid":
                    reply = channels(p.get("prov_id"), java.util.Arrays.asList(p.get("cid").split(",")));
                    break;
                default:
                    break;
            }
        }
        if (error == null) {
            answer(ex, 200, (reply != null ? reply : o).toString().getBytes(StandardCharsets.UTF_8), false);
        } else {
            o.addProperty("error", error);
            answer(ex, 400, o.toString().getBytes(StandardCharsets.UTF_8), false);
        }
    }

    /** the items of a list of the data whose field equals value */
    private static JsonArray select(String section, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(section)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    /** the channels a provider carries ("controls": its number on that provider's boxes), in the order of their numbers */
    private static JsonArray providerChannels(String provider) {
        List<JsonObject> carried = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonElement control = e.getAsJsonObject().getAsJsonObject("controls").get(provider);
            if (control != null) {
                JsonObject channel = e.getAsJsonObject().deepCopy();
                channel.add("control", control);
                carried.add(channel);
            }
        }
        carried.sort((a, b) -> a.get("control").getAsInt() - b.get("control").getAsInt());
        JsonArray found = new JsonArray();
        carried.forEach(found::add);
        return found;
    }

    /** the channels of a provider of the ids given, each with the programme on now: when it began, in seconds, and its length */
    private static JsonArray channels(String provider, List<String> ids) {
        JsonArray found = new JsonArray();
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now();
        int second = now.toLocalTime().toSecondOfDay();
        for (JsonElement e : providerChannels(provider)) {
            JsonObject channel = e.getAsJsonObject();
            if (!ids.contains(channel.get("id").getAsString())) {
                continue;
            }
            JsonElement programmes = data.getAsJsonObject("programmes").get(channel.get("id").getAsString());
            for (JsonElement q : programmes == null ? new JsonArray() : programmes.getAsJsonArray()) {
                JsonObject programme = q.getAsJsonObject();
                int start = java.time.LocalTime.parse(programme.get("start").getAsString()).toSecondOfDay();
                if (start <= second && second < start + programme.get("duration").getAsInt()) {
                    channel.add("pid", programme.get("pid"));
                    channel.add("currTitle", programme.get("title"));
                    channel.addProperty("currTime", String.valueOf(now.toLocalDate().atStartOfDay(now.getZone()).toEpochSecond() + start));
                    channel.add("currDuration", programme.get("duration"));
                }
            }
            found.add(channel);
        }
        return found;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement cloudReply(String func, Map<String, String> p) {
        JsonObject o = new JsonObject();
        switch (func) {
            case "be_rc_type":
                o.add("result", data.get("device_types"));
                return o;
            case "fname_list":
                JsonElement brands = data.getAsJsonObject("brands").get(p.get("rc_type"));
                o.add("result", brands == null ? new JsonArray() : brands);
                return o;
            case "area_fname":
                JsonArray found = remotes("bid", p.get("bid"), p.get("rc_type"));
                o.addProperty("total", found.size());
                o.add("result", found);
                return o;
            case "osm_remote":
                JsonArray candidates = testKeys(remotes("bid", p.get("bid"), p.get("rc_type")));
                o.addProperty("total", candidates.size());
                o.add("result", candidates);
                return o;
            case "remote_details":
                JsonArray one = remotes("rid", p.get("rid"), null);
                return one.size() == 0 ? o : one.get(0);
            case "code_details":
                JsonArray all = new JsonArray();
                for (String cid : p.get("cid").split(",")) {
                    all.addAll(remotes("codeset", cid, null));
                }
                return all;
            case "app_page_mod":
                // enterid is "_rc@type@brand@rid": the modules of that device type
                JsonElement modules = data.getAsJsonObject("modules").get(p.get("enterid").split("@")[1]);
                o.add(p.get("enterid"), modules == null ? new JsonArray() : modules);
                return o;
            case "app_page_enter":
                JsonElement enters = data.getAsJsonObject("enters").get(p.get("pageid"));
                return enters == null ? new JsonArray() : enters;
            case "list_connects":
                return data.get("connects");
            case "app_update":
                // the latest update held for the app id asked for (none: an empty answer)
                for (JsonElement e : data.getAsJsonArray("update")) {
                    if (e.getAsJsonObject().get("appid").getAsString().equals(p.get("appid"))) {
                        o = e.getAsJsonObject();
                    }
                }
                return o;
            case "update_control":
                keep(p);
                o.addProperty("ret_code", 1);
                return o;
            default:
                return o;
        }
    }

    /** keeps an uploaded remote under its rid (replacing the one held), with a codeset of its own for sharing */
    private static void keep(Map<String, String> p) {
        JsonArray all = data.getAsJsonArray("remotes");
        int codeset = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject rc = all.get(i).getAsJsonObject();
            codeset = Math.max(codeset, rc.get("codeset").getAsInt());
            if (rc.get("rid").getAsString().equals(p.get("rid"))) {
                all.remove(i);
            }
        }
        JsonObject keys = new JsonObject();
        JsonParser.parseString(p.get("rc_command")).getAsJsonObject().entrySet()
                .forEach(k -> {
                    JsonObject key = new JsonObject();
                    key.addProperty("src", k.getValue().getAsString());
                    keys.add(k.getKey(), key);
                });
        JsonObject rc = new JsonObject();
        rc.addProperty("rid", p.get("rid"));
        rc.addProperty("codeset", codeset + 1);
        rc.addProperty("bid", 0);
        rc.addProperty("be_rc_type", p.get("be_rc_type"));
        rc.addProperty("name", p.get("rname"));
        rc.addProperty("rmodel", p.get("rmodel"));
        rc.addProperty("v", 1);
        rc.addProperty("zip", 0);
        rc.add("rc_command", keys);
        all.add(rc);
    }

    /** the remotes whose field equals value, of the device type given (if any) */
    private static JsonArray remotes(String field, String value, String type) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("remotes")) {
            JsonObject rc = e.getAsJsonObject();
            if (rc.get(field).getAsString().equals(value)
                    && (type == null || rc.get("be_rc_type").getAsString().equals(type))) {
                found.add(rc);
            }
        }
        return found;
    }

    /** the candidates of one-step matching: each with only its test keys (its "osm" list, if any), in that order from 0 */
    private static JsonArray testKeys(JsonArray remotes) {
        JsonArray found = new JsonArray();
        for (JsonElement e : remotes) {
            JsonObject rc = e.getAsJsonObject().deepCopy();
            JsonObject keys = new JsonObject();
            JsonArray osm = rc.has("osm") ? rc.getAsJsonArray("osm") : new JsonArray();
            for (int i = 0; i < osm.size(); i++) {
                JsonObject key = rc.getAsJsonObject("rc_command").getAsJsonObject(osm.get(i).getAsString());
                key.addProperty("order", i);
                keys.add(osm.get(i).getAsString(), key);
            }
            if (osm.size() > 0) {
                rc.add("rc_command", keys);
            }
            found.add(rc);
        }
        return found;
    }

    /** The cloud API's reply encoding, as ctrl.utils.HttpUtil reads it: AES/CBC without padding, then gzip. */
    private static byte[] encrypt(String text) {
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(plain.length + 15) / 16 * 16];
            java.util.Arrays.fill(padded, (byte) ' ');
            System.arraycopy(plain, 0, padded, 0, plain.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("sdwlxio232jls5re".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("jasf12d23s29s5ty".getBytes(StandardCharsets.UTF_8)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                gz.write(cipher.doFinal(padded));
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int status, byte[] bytes, boolean gzip) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (gzip) {
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
