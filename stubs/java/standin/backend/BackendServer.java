/*
 * Stand-in for the app's own backend, which can't be had here: a small in-memory HTTP server on
 * this machine that answers the endpoints the app calls with the {State, Message, Data} reply the
 * app reads. Its state lives as long as the process; a fresh server knows only backend-seed.json.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** Reply states the app understands. */
    public static final int OK = 1;
    public static final int FAIL = 0;
    /** The splash's token check refuses a token it doesn't know with this. */
    public static final int INVALID_TOKEN = 4020;
    /** Every other endpoint for a signed-in user refuses such a token with this: log in again. */
    public static final int TOKEN_EXPIRED = 402;

    private static final Gson gson = new Gson();

    /** One endpoint: computes the reply from the request. */
    public interface Endpoint {
        Reply handle(Request request);
    }

    /** An endpoint for a signed-in user: without a token the server knows, it answers State 402. */
    abstract static class SignedEndpoint implements Endpoint {
        private final BackendServer server;

        SignedEndpoint(BackendServer server) {
            this.server = server;
        }

        @Override
        public Reply handle(Request request) {
            Map<String, Object> user = server.userOf(request);
            return user == null ? fail(TOKEN_EXPIRED, "Invalid token") : handle(request, user);
        }

        abstract Reply handle(Request request, Map<String, Object> user);
    }

    /** What the app sent: query, form body and headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> body;
        public final Map<String, String> headers;
        /** The body as sent. */
        public final byte[] raw;

        Request(String method, String path, Map<String, String> query, Map<String, String> body, Map<String, String> headers, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.raw = raw;
        }

        /** A value from the body, else from the query. */
        public String param(String name) {
            String value = body.get(name);
            return value != null ? value : query.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** The {State, Message, Data} envelope, or a plain body when bytes are given. */
    public static class Reply {
        final int state;
        final String message;
        final Object data;
        byte[] bytes;
        String contentType;

        Reply(int state, String message, Object data) {
            this.state = state;
            this.message = message;
            this.data = data;
        }
    }

    /** A plain reply (a file, or a JSON body that isn't an envelope). */
    public static Reply plain(byte[] bytes, String contentType) {
        Reply reply = new Reply(OK, null, null);
        reply.bytes = bytes;
        reply.contentType = contentType;
        return reply;
    }

    public static Reply ok(Object data) {
        return new Reply(OK, "success", data);
    }

    public static Reply fail(int state, String message) {
        return new Reply(state, message, null);
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The server's settings and catalogues, read from backend-seed.json. */
    public final JsonObject settings;
    /** Public tokens handed out by getPbToken. */
    public final Map<String, String> publicTokens = new ConcurrentHashMap<>();
    /** User token to user id. */
    public final Map<String, String> userTokens = new ConcurrentHashMap<>();
    /** User id to the user's fields. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Who follows whom, as "followerId>followedId". */
    public final java.util.Set<String> follows = ConcurrentHashMap.newKeySet();
    /** Friends, as "smallerId|largerId". */
    public final java.util.Set<String> friends = ConcurrentHashMap.newKeySet();
    /** Who blocked whom, as "userId>blockedId". */
    public final java.util.Set<String> blocks = ConcurrentHashMap.newKeySet();
    /** Posts (videos and photos) by id. */
    public final Map<String, Map<String, Object>> videos = new ConcurrentHashMap<>();
    /** Friend requests, notices, comments, reports and feedback, oldest first. */
    public final List<Map<String, Object>> friendRequests = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> notices = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> comments = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** The cloud storage: stored files by key, and the upload token each handed-out key waits for. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    private int nextId = 1;

    /** A new id for a post, comment, notice... */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The key of a friendship in {@link #friends}. */
    public static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /** The SMS codes sent, by the number they went to (country code and number). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Every request received, oldest first. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private int nextUserId = 10001;

    private BackendServer() throws IOException {
        InputStream seed = BackendServer.class.getResourceAsStream("/backend-seed.json");
        settings = gson.fromJson(new InputStreamReader(seed, StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        BaseEndpoints.register(this);
        AccountEndpoints.register(this);
        // Each area's endpoints register below, one line each.
        ChatEndpoints.register(this);
        PublishEndpoints.register(this);
        SettingsEndpoints.register(this);
        SocialEndpoints.register(this);
        VideoEndpoints.register(this);
        ProfileEndpoints.register(this);
        HomeEndpoints.register(this);
    }

    /** Starts a fresh server on a free port of this machine. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Makes a user with the given fields and returns it with its new id. */
    public synchronized Map<String, Object> createUser(Map<String, Object> fields) {
        Map<String, Object> user = new LinkedHashMap<>(fields);
        String id = String.valueOf(nextUserId++);
        user.put("id", id);
        users.put(id, user);
        return user;
    }

    /** The user whose field has the value, or null. */
    public Map<String, Object> findUser(String field, Object value) {
        for (Map<String, Object> user : users.values()) {
            if (value != null && value.equals(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    /** Hands out a new user token for the user. */
    public String issueUserToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        userTokens.put(token, userId);
        return token;
    }

    /** The user the request's token belongs to, or null. */
    public Map<String, Object> userOf(Request request) {
        String token = request.param("token");
        String userId = token == null ? null : userTokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        String contentType = headers.get("content-type");
        byte[] raw = readAll(exchange.getRequestBody());
        Map<String, String> body = contentType != null && contentType.contains("x-www-form-urlencoded")
                ? parseForm(new String(raw, StandardCharsets.UTF_8), true) : new HashMap<String, String>();
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                parseForm(rawQuery, false), body, headers, raw);
        received.add(request);
        Endpoint endpoint = endpoints.get(request.path);
        if (endpoint == null && request.path.lastIndexOf('/') > 0) {
            // A prefix endpoint ("/a/b/") serves every path below it.
            endpoint = endpoints.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
        }
        byte[] out;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            out = ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8);
        } else {
            Reply reply = endpoint.handle(request);
            if (reply.bytes != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(200, reply.bytes.length);
                exchange.getResponseBody().write(reply.bytes);
                exchange.close();
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("State", reply.state);
            envelope.put("Message", reply.message);
            if (reply.data != null) {
                envelope.put("Data", reply.data);
            }
            out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * The app doesn't encode its query values, so a query keeps a literal '+'; a form body is
     * encoded and decoded in full.
     */
    static Map<String, String> parseForm(String text, boolean plusIsSpace) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key, plusIsSpace), decode(value, plusIsSpace));
        }
        return map;
    }

    private static String decode(String text, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? text : text.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
