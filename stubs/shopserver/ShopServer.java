/*
 * Stand-in for the shop's API server (ApiConfig.baseUrl; the method names are ApiConfig's
 * "module.action" strings). A small working server on the JDK's com.sun.net.httpserver, run in the
 * same process on 127.0.0.1 with a free port. The app POSTs the form fields method, params (a JSON
 * object), sid and appkey (multipart/form-data with file parts for uploads) and gets back
 * {"code": int, "msg": String, "data": ...}; Shop computes every answer from its state. It also
 * serves the placeholder images that its answers name: /img/<rrggbb>.png is a solid square of that
 * colour, /img/up/<n> an uploaded file, /img/code/<n>.png a captcha drawn as plain digit bars; and
 * /download/xishop-<version>.apk, the package of the offered version (placeholder bytes, not an APK).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public final class ShopServer {
    /** The data file, read by path from the project root (where Maven runs). */
    public static final String DATA_FILE = "stubs/shopserver/shop.json";

    private static String baseUrl;
    static Shop shop;

    private ShopServer() {
    }

    /**
     * Starts the server once (later calls return the same one) and returns its base URL,
     * http://127.0.0.1:PORT/api/v1/. Its threads are daemons: they do not keep the JVM alive.
     */
    public static synchronized String start() {
        if (baseUrl != null)
            return baseUrl;
        final HttpServer[] server = new HttpServer[1];
        final Exception[] failure = new Exception[1];
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(() -> {
            try {
                server[0] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server[0].createContext("/api/v1/", ShopServer::api);
                server[0].createContext("/img/", ShopServer::image);
                server[0].createContext("/download/", ShopServer::download);
                server[0].setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "shopserver");
                    t.setDaemon(true);
                    return t;
                }));
                server[0].start();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null)
            throw new IllegalStateException("shop server: " + failure[0], failure[0]);
        String host = "http://127.0.0.1:" + server[0].getAddress().getPort();
        shop = new Shop(Catalog.load(DATA_FILE), host);
        baseUrl = host + "/api/v1/";
        return baseUrl;
    }

    /** Makes a session run out now: the next call with this sid answers code -16. */
    public static void expireSession(String sid) {
        shop.expire(sid);
    }

    /** A new version of the app is released: the update answers name it from now on. */
    public static void releaseVersion(String version) throws Exception {
        synchronized (shop) {
            shop.cat.data.optJSONObject("update").put("version", version);
        }
    }

    /** The warehouse ships every paid order now, as it would SHIP_MS after payment. */
    public static void shipPaidOrders() {
        shop.shipNow();
    }

    /**
     * The last verification code sent to a mobile number or e-mail address (what the SMS or mail
     * would carry; the server also prints it), or null.
     */
    public static String sentCode(String account) {
        return shop.sentCode(account);
    }

    private static void api(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        JSONObject reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/"))
                multipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
            else
                form(new String(body, StandardCharsets.UTF_8), fields);
            form(ex.getRequestURI().getRawQuery(), fields);
            String params = fields.get("params");
            reply = shop.call(fields.get("method"), params == null || params.isEmpty() ? new JSONObject()
                    : new JSONObject(params), fields.get("sid"), fields.get("appkey"), files);
        } catch (Exception e) {
            reply = Shop.reply(1, "请求错误: " + e, null);
        }
        send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void form(String s, Map<String, String> out) {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        if (boundary.startsWith("\""))
            boundary = boundary.substring(1, boundary.length() - 1);
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, mark, 0);
        while (pos >= 0) {
            int start = pos + mark.length + 2;  // after the boundary's CRLF
            int next = indexOf(body, mark, start);
            if (next < 0 || start >= body.length)
                break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);  // minus CRLF
            String name = attribute(head, "name");
            if (attribute(head, "filename") != null)
                files.put(name, value);
            else if (name != null)
                fields.put(name, new String(value, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0)
            i = head.indexOf(";" + key + "=\"");
        if (i < 0)
            return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++)
                if (data[i + j] != what[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(5);
        byte[] png = null;
        if (name.startsWith("up/")) {
            png = shop.upload(name.substring(3));
        } else if (name.startsWith("code/")) {
            String code = shop.captchaText(name.substring(5).replace(".png", ""));
            if (code != null)
                png = captcha(code);
        } else if (name.matches("[0-9a-fA-F]{6}\\.png")) {
            png = solid(Integer.parseInt(name.substring(0, 6), 16));
        }
        if (png == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, "image/png", png);
    }

    private static void download(HttpExchange ex) throws IOException {
        String version;
        synchronized (shop) {
            version = shop.cat.data.optJSONObject("update").optString("version");
        }
        if (!ex.getRequestURI().getPath().equals("/download/xishop-" + version + ".apk")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, "application/vnd.android.package-archive",
                ("XiShop " + version + " package (placeholder of the shop server stand-in)\n").getBytes(StandardCharsets.UTF_8));
    }

    private static final Map<Integer, byte[]> solids = new HashMap<>();

    private static synchronized byte[] solid(int rgb) throws IOException {
        byte[] png = solids.get(rgb);
        if (png == null) {
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 120, 120);
            g.dispose();
            solids.put(rgb, png = png(img));
        }
        return png;
    }

    /** Segments a..g of each digit, as bits (a = top, then clockwise, g = middle). */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
    /** x, y, width, height of segments a..g in a 20 x 36 cell. */
    private static final int[][] BARS = {{2, 0, 16, 4}, {16, 2, 4, 16}, {16, 18, 4, 16}, {2, 32, 16, 4},
            {0, 18, 4, 16}, {0, 2, 4, 16}, {2, 16, 16, 4}};

    private static byte[] captcha(String digits) throws IOException {
        BufferedImage img = new BufferedImage(digits.length() * 28 + 8, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x333333));
        for (int i = 0; i < digits.length(); i++) {
            int bits = SEGMENTS[digits.charAt(i) - '0'];
            for (int s = 0; s < 7; s++)
                if ((bits >> s & 1) != 0)
                    g.fillRect(8 + i * 28 + BARS[s][0], 6 + BARS[s][1], BARS[s][2], BARS[s][3]);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
