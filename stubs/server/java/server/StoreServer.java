// Stand-in for the store's server: serves store-data.json over the app's AES protocol, APKs and images, as an HTTP proxy.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StoreServer {
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final Map<Long, Integer> downloads = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> reviews = new ConcurrentHashMap<>();
    private static JsonObject data;
    private static HttpServer server;
    private static volatile String last = "";

    /** Starts on 127.0.0.1 with fresh data and counters; returns the port. */
    public static synchronized int start() throws IOException {
        try (Reader r = new InputStreamReader(StoreServer.class.getResourceAsStream("/store-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        downloads.clear();
        reviews.clear();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            downloads.put(app.get("id").getAsLong(), app.get("downloads").getAsInt());
            for (JsonElement rv : app.getAsJsonArray("review"))
                reviews.put(rv.getAsJsonObject().get("id").getAsLong(), rv.getAsJsonObject().get("num").getAsInt());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", StoreServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static int downloads(long appId) { return downloads.get(appId); }

    public static int reviewCount(long reviewId) { return reviews.get(reviewId); }

    /** The last API call: its URI, headers and decrypted params. */
    public static String lastRequest() { return last; }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestURI().getHost();
            if (host == null) host = ex.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
            if (ex.getRequestMethod().equals("GET")) get(ex, host, path);
            else {
                JsonObject p = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE,
                        Base64.getDecoder().decode(ex.getRequestBody().readAllBytes())), StandardCharsets.UTF_8)).getAsJsonObject();
                last = ex.getRequestURI() + " " + ex.getRequestHeaders().entrySet() + " " + p;
                JsonObject out = api(path, host, p);
                if (out == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, "application/json; charset=utf-8",
                        Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, out.toString().getBytes(StandardCharsets.UTF_8))));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            ex.close();
        }
    }

    private static JsonObject api(String path, String host, JsonObject p) {
        JsonObject out = result(0, "ok");
        switch (path) {
            case "/api/app/info": {
                JsonObject app = app(p.get("id").getAsLong());
                if (app == null) return result(1, "应用不存在");
                app = app.deepCopy();
                JsonArray similar = (JsonArray) app.remove("similar");
                app.addProperty("downloads", String.valueOf(downloads.get(app.get("id").getAsLong())));
                for (JsonElement rv : app.getAsJsonArray("review"))
                    rv.getAsJsonObject().addProperty("num", reviews.get(rv.getAsJsonObject().get("id").getAsLong()));
                out.add("data", app);
                out.add("list", cards(similar));
                out.add("seasonHot", cards(data.getAsJsonArray("seasonHot")));
                return out;
            }
            case "/api/charts/list": {
                JsonArray ids = data.getAsJsonObject("chartGroups").getAsJsonArray(p.get("groupId").getAsString());
                if (ids == null) return result(1, "分组不存在");
                JsonArray list = new JsonArray();
                for (JsonElement cid : ids) for (JsonElement c : data.getAsJsonArray("charts")) {
                    JsonObject chart = c.getAsJsonObject();
                    if (!chart.get("id").equals(cid)) continue;
                    JsonArray entries = new JsonArray();
                    for (JsonElement id : chart.getAsJsonArray("apps")) {
                        JsonObject a = app(id.getAsLong()), e = new JsonObject();
                        e.add("appId", a.get("id"));
                        e.addProperty("sort", 0);
                        e.add("showName", a.get("appName"));
                        e.add("appIcon", a.get("appIcon"));
                        e.add("showPic", a.get("detailsBackgroundIcon"));
                        e.add("detailsDescription", a.get("detailsDescription"));
                        entries.add(e);
                    }
                    JsonObject ce = new JsonObject();
                    ce.add("id", chart.get("id"));
                    ce.add("title", chart.get("title"));
                    ce.add("chartsDetailsEntityList", entries);
                    list.add(ce);
                }
                out.add("data", list);
                return out;
            }
            case "/api/homepage/checkVersion":
                // Version checks answer only when the request's host is update.example; any other
                // host gets the same 404 as an unknown path.
                if (!"update.example".equals(host)) return null;
                out.add("data", data.get("version"));
                return out;
            case "/api/kjnappreviewslink/update":
                for (JsonElement id : p.getAsJsonArray("review")) reviews.merge(id.getAsLong(), 1, Integer::sum);
                return out;
            case "/api/statistics/saveAppDownloads":
                downloads.merge(p.get("appId").getAsLong(), 1, Integer::sum);
                out.addProperty("data", "ok");
                return out;
            case "/api/appgroup/apps":
                out.add("data", cards(data.getAsJsonObject("appGroups").getAsJsonArray(p.get("groupId").getAsString())));
                return out;
            default:
                return null;
        }
    }

    private static void get(HttpExchange ex, String host, String path) throws IOException {
        String name = path.replaceAll(".*/", "").replaceAll("\\.apk$", "");
        if ("cdn.example".equals(host) && path.startsWith("/apk/") && path.endsWith(".apk")
                && data.getAsJsonArray("apks").contains(new JsonPrimitive(name))) {
            byte[] b = new byte[4096 + 1024 * name.length()];
            for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + name.hashCode());
            if (!name.endsWith("-cut")) send(ex, 200, "application/vnd.android.package-archive", b);
            else { // the connection drops halfway: closing the exchange short of its length cuts it
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b, 0, b.length / 2);
                ex.getResponseBody().flush();
            }
        } else if ("oss.example".equals(host) && path.matches(".*\\.(png|jpg)")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[64 * 64];
            Arrays.fill(px, path.hashCode() & 0xffffff);
            img.setRGB(0, 0, 64, 64, px, 0, 64);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            send(ex, 200, "image/png", bo.toByteArray());
        } else send(ex, 404, "text/plain", "not found".getBytes());
    }

    private static JsonObject app(long id) {
        for (JsonElement e : data.getAsJsonArray("apps"))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** ChannelGroupDetails cards for app ids: id = 100 + appId. */
    private static JsonArray cards(JsonArray ids) {
        JsonArray list = new JsonArray();
        if (ids != null) for (JsonElement id : ids) {
            JsonObject a = app(id.getAsLong()), c = new JsonObject();
            c.addProperty("id", 100 + id.getAsLong());
            c.add("appId", a.get("id"));
            c.add("showName", a.get("appName"));
            c.add("showIcon", a.get("appIcon"));
            list.add(c);
        }
        return list;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static byte[] aes(int mode, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
        return c.doFinal(in);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
