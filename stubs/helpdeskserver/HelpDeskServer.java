/*
 * Stand-in for the help-desk server that the help-desk SDK calls at https://{helpAddress}/sdkmobile/...
 * (com.cyvelix.internet.SdkHttpsUrls), run in-process over HTTPS on 127.0.0.1 with a free port.
 * start() returns its address (host:port), which is passed to CYVELIXConfig.initUser as helpAddress.
 * The app id, the desk's title, the end users, categories, forums and posts come from
 * stubs/helpdeskserver/helpdesk.json (read from the project root); jwt tokens, tickets, comments,
 * attachments and device tokens are kept in memory. A refused request is answered
 * {"error":1,"message":...}, which the SDK shows. The certificate is the self-signed
 * target/helpdesk.p12 that the build makes with keytool (javax.net.ssl.trustStore of the tests).
 */
package helpdeskserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HelpDeskServer {

    private static final int PAGE_SIZE = 10;

    private static String address;
    private static JSONObject data;
    private static final byte[] secret = new byte[32];
    private static final AtomicInteger ids = new AtomicInteger(1000);
    /** email -> {id, email, name, password (end users only)} */
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** jwt token -> email */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> deviceTokens = new ConcurrentHashMap<>();
    /** newest last */
    private static final List<Ticket> tickets = new ArrayList<>();
    /** upload token -> attachment, and its bytes */
    private static final Map<String, JSONObject> attachments = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private static final class Ticket {
        String owner;
        JSONObject request;
        JSONArray comments = new JSONArray();
    }

    /** A refused request: its message goes back to the SDK. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private HelpDeskServer() {
    }

    /** Starts the server once (later calls return the same one); gives "127.0.0.1:port". */
    public static synchronized String start() throws Exception {
        if (address != null) {
            return address;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/helpdeskserver/helpdesk.json")), StandardCharsets.UTF_8));
        JSONArray endUsers = data.getJSONArray("users");
        for (int i = 0; i < endUsers.length(); i++) {
            JSONObject user = new JSONObject(endUsers.getJSONObject(i).toString()).put("id", String.valueOf(ids.incrementAndGet()));
            users.put(user.getString("email"), user);
        }
        new SecureRandom().nextBytes(secret);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/sdkmobile/", HelpDeskServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "helpdesk-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        address = "127.0.0.1:" + server.getAddress().getPort();
        return address;
    }

    /** The push device tokens registered for a user (what a push service would send to). */
    public static Set<String> deviceTokens(String email) {
        return tokensOf(email);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "helpdesk").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/helpdesk.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring("/sdkmobile/".length());
            byte[] body;
            int status = 200;
            if (path.startsWith("attachments/download/")) {
                body = files.get(path.substring("attachments/download/".length()));
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                JSONObject reply;
                try {
                    Map<String, byte[]> uploads = new LinkedHashMap<>();
                    reply = answer(path, params(exchange, uploads), uploads);
                } catch (Refused e) {
                    reply = new JSONObject().put("error", 1).put("message", e.getMessage());
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static JSONObject answer(String path, Map<String, String> fields, Map<String, byte[]> uploads) throws Exception {
        if (!data.getString("appid").equals(fields.get("appid"))) {
            throw new Refused("应用不存在，请检查appid");
        }
        if (path.equals("init/user") || path.equals("init/UserWithoutPassword")) {
            return login(path.equals("init/user"), fields);
        }
        String email = fields.get("jwttoken") == null ? null : sessions.get(fields.get("jwttoken"));
        if (email == null) {
            throw new Refused("jwttoken无效，请重新登录");
        }
        switch (path) {
            case "init/setting":
                return new JSONObject().put("setting", new JSONObject().put("title", data.getString("title")));
            case "init/EndUserSaveToken":
                tokensOf(email).add(required(fields, "device_token"));
                return new JSONObject().put("status", 0).put("message", "保存成功");
            case "init/EndUserDelToken":
                tokensOf(email).remove(required(fields, "device_token"));
                return new JSONObject().put("status", 0).put("message", "注销成功");
            case "categories/list":
                return new JSONObject().put("categories", titles("categories", null, null));
            case "forums/list":
                return new JSONObject().put("forums", titles("forums", null, null));
            case "categories/forums":
                return new JSONObject().put("forums", titles("forums", "category_id", fields.get("category_id")));
            case "forums/posts":
                return new JSONObject().put("posts", titles("posts", "forum_id", fields.get("forum_id")));
            case "posts/list":
                return new JSONObject().put("posts", titles("posts", null, null));
            case "posts/search":
                return new JSONObject().put("posts", search(fields.get("query")));
            case "posts/view":
                return new JSONObject().put("post", post(fields.get("post_id")));
            case "requests/list":
                return requests(email, fields.get("page"));
            case "requests/create":
                return create(email, fields);
            case "requests/comments": {
                Ticket ticket = ticket(email, fields.get("ticket_id"));
                synchronized (tickets) {
                    return new JSONObject().put("comments", ticket.comments).put("request", ticket.request)
                            .put("count", ticket.comments.length());
                }
            }
            case "requests/update":
                return reply(email, fields);
            case "attachments/create":
                return upload(email, uploads);
            default:
                throw new Refused("接口不存在：" + path);
        }
    }

    private static JSONObject login(boolean withPassword, Map<String, String> fields) throws Exception {
        String email = required(fields, "email");
        JSONObject user = users.get(email);
        if (withPassword) {
            if (user == null || !user.optString("password").equals(fields.get("password"))) {
                throw new Refused("邮箱或密码错误");
            }
        } else if (user == null) {
            user = new JSONObject().put("id", String.valueOf(ids.incrementAndGet())).put("email", email)
                    .put("name", email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
            JSONObject known = users.putIfAbsent(email, user);
            user = known == null ? user : known;
        }
        String token = jwt(email);
        sessions.put(token, email);
        return new JSONObject().put("user", new JSONObject().put("id", user.getString("id")).put("email", email)
                .put("name", user.getString("name")).put("status", "1").put("photo", "")
                .put("jwttoken", token).put("isJWTOverdue", false));
    }

    /** header.payload.signature, signed with HMAC-SHA256 under this run's secret. */
    private static String jwt(String email) throws Exception {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String head = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = base64.encodeToString(new JSONObject().put("sub", email).put("iat", System.currentTimeMillis() / 1000)
                .put("jti", UUID.randomUUID().toString()).toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        return head + "." + body + "." + base64.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8)));
    }

    private static Set<String> tokensOf(String email) {
        return deviceTokens.computeIfAbsent(email, e -> ConcurrentHashMap.newKeySet());
    }

    /** {id, title} of each item of the data file's list whose key (if any) has this value. */
    private static JSONArray titles(String list, String key, String value) throws Exception {
        JSONArray items = data.getJSONArray(list);
        JSONArray found = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (key == null || item.getString(key).equals(value)) {
                found.put(new JSONObject().put("id", item.getString("id")).put("title", item.getString("title")));
            }
        }
        return found;
    }

    /** The posts whose title or text (without its tags) holds the query, in any case. */
    private static JSONArray search(String query) throws Exception {
        if (query == null || query.trim().isEmpty()) {
            throw new Refused("请输入搜索内容");
        }
        String wanted = query.trim().toLowerCase();
        JSONArray posts = data.getJSONArray("posts");
        JSONArray found = new JSONArray();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            String text = (post.getString("title") + " " + post.getString("content").replaceAll("<[^>]*>", "")).toLowerCase();
            if (text.contains(wanted)) {
                found.put(new JSONObject().put("id", post.getString("id")).put("title", post.getString("title")));
            }
        }
        return found;
    }

    private static JSONObject post(String id) throws Exception {
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.getString("id").equals(id)) {
                return new JSONObject().put("id", id).put("title", post.getString("title"))
                        .put("content", post.getString("content")).put("created_at", post.getString("created_at"));
            }
        }
        throw new Refused("文档不存在");
    }

    /** One page (1-based) of the user's tickets, newest first; next_page only when more follow. */
    private static JSONObject requests(String email, String pageText) throws Exception {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageText));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<JSONObject> mine = new ArrayList<>();
        synchronized (tickets) {
            for (int i = tickets.size() - 1; i >= 0; i--) {
                if (tickets.get(i).owner.equals(email)) {
                    mine.add(tickets.get(i).request);
                }
            }
        }
        JSONArray shown = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            shown.put(mine.get(i));
        }
        JSONObject reply = new JSONObject().put("requests", shown);
        if (page * PAGE_SIZE < mine.size()) {
            reply.put("next_page", page + 1);
        }
        return reply;
    }

    private static JSONObject create(String email, Map<String, String> fields) throws Exception {
        Ticket ticket = new Ticket();
        ticket.owner = email;
        ticket.comments.put(comment(email, fields));
        ticket.request = new JSONObject().put("id", String.valueOf(ids.incrementAndGet())).put("title", required(fields, "title"))
                .put("description", fields.get("content")).put("created_at", now()).put("status", "待处理");
        synchronized (tickets) {
            tickets.add(ticket);
        }
        return new JSONObject().put("request", ticket.request);
    }

    private static JSONObject reply(String email, Map<String, String> fields) throws Exception {
        Ticket ticket = ticket(email, fields.get("ticket_id"));
        JSONObject comment = comment(email, fields);
        synchronized (tickets) {
            ticket.comments.put(comment);
        }
        return new JSONObject().put("request", ticket.request);
    }

    /** A comment of the user from the form's content and uploads (a JSON array of upload tokens). */
    private static JSONObject comment(String email, Map<String, String> fields) throws Exception {
        String content = required(fields, "content");
        JSONArray files = new JSONArray();
        if (fields.get("uploads") != null) {
            JSONArray tokens = new JSONArray(fields.get("uploads"));
            for (int i = 0; i < tokens.length(); i++) {
                JSONObject attachment = attachments.get(tokens.getString(i));
                if (attachment == null || !attachment.getString("owner").equals(email)) {
                    throw new Refused("附件不存在");
                }
                files.put(new JSONObject(attachment, new String[]{"content_url", "token", "name"}));
            }
        }
        return new JSONObject().put("content", content).put("author_name", users.get(email).getString("name"))
                .put("created_at", now()).put("attachments", files);
    }

    private static Ticket ticket(String email, String id) {
        synchronized (tickets) {
            for (Ticket ticket : tickets) {
                if (ticket.request.optString("id").equals(id) && ticket.owner.equals(email)) {
                    return ticket;
                }
            }
        }
        throw new Refused("工单不存在");
    }

    private static JSONObject upload(String email, Map<String, byte[]> uploads) throws Exception {
        if (uploads.isEmpty()) {
            throw new Refused("请选择要上传的附件");
        }
        JSONArray datas = new JSONArray();
        for (Map.Entry<String, byte[]> file : uploads.entrySet()) {
            if (file.getValue().length == 0) {
                throw new Refused("附件" + file.getKey() + "是空文件，不能上传");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            files.put(token, file.getValue());
            JSONObject attachment = new JSONObject().put("token", token).put("name", file.getKey())
                    .put("content_url", "https://" + address + "/sdkmobile/attachments/download/" + token);
            attachments.put(token, new JSONObject(attachment.toString()).put("owner", email));
            datas.put(attachment);
        }
        return new JSONObject().put("datas", datas);
    }

    private static String required(Map<String, String> fields, String name) {
        String value = fields.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(name + "不能为空");
        }
        return value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The query's and the body's fields (url-encoded or multipart); files of a multipart body go to uploads. */
    private static Map<String, String> params(HttpExchange exchange, Map<String, byte[]> uploads) throws Exception {
        Map<String, String> fields = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), fields);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            // ISO-8859-1 keeps every byte as one char, so the files' bytes come back unchanged.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) {
                    continue;
                }
                String head = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] value = part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    uploads.put(file.group(1), value);
                } else if (name.find()) {
                    fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    private static void form(String text, Map<String, String> fields) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }
}
