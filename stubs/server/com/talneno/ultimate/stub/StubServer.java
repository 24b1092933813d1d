/*
 * StubServer: the stand-in for the app's own API server. It is NOT the real backend (which cannot
 * be had); it runs inside the test JVM (tests and the start command) and answers the app's API
 * calls from in-memory state seeded from stubs/data.json. Every answer is computed from that
 * state: users, tokens, settings and uploaded files are really stored, checked and updated.
 */
package com.talneno.ultimate.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-process stand-in for the app's API server. Use {@link #shared()} to get the one instance of
 * the JVM; it points the app at itself through the {@code ultimate.api.url} system property.
 *
 * <p>Handlers run while holding this object's monitor, so they may read and change the state
 * freely. More routes are added with {@link #route(String, String, Handler)}.
 */
public final class StubServer {

    /** The seed data file, relative to the working directory (the project root). */
    public static final String DATA_FILE = "stubs/data.json";

    /** The system property the app reads its API base URL from. */
    public static final String API_URL_PROPERTY = "ultimate.api.url";

    /** Handles one request; returns a JsonObject (or anything Gson can write), or a {@link Reply}. */
    public interface Handler {
        /** Answers the request; the result is sent with HTTP 200 unless it is a {@link Reply}. */
        Object handle(Request r) throws Exception;
    }

    /** Who may call a route. */
    public enum Access {
        /** Needs a known Bearer token. */
        AUTH,
        /** Open to all; a known token still sets {@link Request#userId}. */
        PUBLIC,
        /** Open to all, but a Bearer token that is sent and unknown is answered with 401. */
        PUBLIC_CHECKED
    }

    /** One incoming request, already parsed. */
    public static final class Request {
        /** HTTP method, upper case. */
        public final String method;
        /** The path without the leading "/", e.g. "user/update". */
        public final String path;
        /** Query parameters (decoded). */
        public final Map<String, String> query;
        /** Multipart text parts and url-encoded form fields. */
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** Multipart file parts: part name to bytes. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** Multipart file parts: part name to the sent file name. */
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        /** Multipart file parts: part name to the sent content type ("" if none). */
        public final Map<String, String> fileTypes = new LinkedHashMap<>();
        /** The authenticated caller's user id, null if none. */
        public final String userId;
        /** The raw body. */
        public final byte[] body;
        /** The Content-Type header ("" if none). */
        public final String contentType;
        private final Map<String, List<String>> headers;
        private JsonObject json;

        Request(String method, String path, Map<String, String> query, byte[] body,
                String contentType, String userId, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
            this.userId = userId;
            this.headers = headers;
        }

        /** The parsed JSON body, or an empty object when there is no JSON body. */
        public JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                String text = new String(body, StandardCharsets.UTF_8).trim();
                boolean isJson = contentType.toLowerCase(Locale.ROOT).contains("json")
                        || text.startsWith("{");
                if (isJson && !text.isEmpty()) {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        if (!e.isJsonObject()) {
                            throw new HttpError(400, fail("JSON body must be an object"));
                        }
                        json = e.getAsJsonObject();
                    } catch (RuntimeException ex) {
                        if (ex instanceof HttpError) {
                            throw ex;
                        }
                        throw new HttpError(400, fail("Invalid JSON body"));
                    }
                }
            }
            return json;
        }

        /** A value from the form fields, else the JSON body, else the query; null if absent. */
        public String param(String name) {
            if (fields.containsKey(name)) {
                return fields.get(name);
            }
            JsonObject j = json();
            if (j.has(name) && !j.get(name).isJsonNull()) {
                return str(j, name);
            }
            return query.get(name);
        }

        /** The first value of a request header, or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** An answer with an explicit status (and optionally raw bytes instead of JSON). */
    public static final class Reply {
        final int status;
        final Object body;
        final byte[] bytes;
        final String type;

        Reply(int status, Object body, byte[] bytes, String type) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Thrown by handlers (or helpers) to answer with a given status and JSON body. */
    public static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        /** The HTTP status to answer with. */
        public final int status;
        /** The JSON body to answer with. */
        public final JsonObject body;

        /** Creates an error answer. */
        public HttpError(int status, JsonObject body) {
            super(status + " " + body);
            this.status = status;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final String pattern;
        final Access access;
        final Handler handler;

        Route(String method, String pattern, Access access, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.access = access;
            this.handler = handler;
        }
    }

    private static final class StoredFile {
        final byte[] data;
        final String type;

        StoredFile(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static StubServer shared;

    private final Path dataFile;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Runnable> resetListeners = new ArrayList<>();

    // State, guarded by this.
    private JsonObject seed = new JsonObject();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private JsonObject settings = new JsonObject();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();
    /** What each user did that tasks count: user id -> key -> server times. */
    private final Map<String, Map<String, List<Long>>> activity = new LinkedHashMap<>();
    private long clockOffset;
    /** The social routes, which other routes hand backpack rewards to. */
    SocialRoutes social;

    /** Starts a server on a free port of 127.0.0.1, seeded from the given data file. */
    public StubServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        registerCoreRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        // The JDK's dispatcher thread inherits daemon status from the thread that starts the
        // server; start it from a daemon thread so a server never keeps the JVM alive.
        Thread starter = new Thread(server::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while starting the stub server", e);
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The one server of this JVM: started on first use, and set as the app's API URL. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer(Paths.get(DATA_FILE));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the stub server: " + e, e);
            }
            System.setProperty(API_URL_PROPERTY, shared.baseUrl);
            System.setProperty(SocketHub.URL_PROPERTY, SocketHub.start(shared));
            System.setProperty("ultimate.youtube.search.url", shared.baseUrl + "youtube/v3/search");
            System.setProperty("ultimate.youtube.oembed.url", shared.baseUrl + "oembed");
        }
        return shared;
    }

    /** The base URL, e.g. "http://127.0.0.1:41234/" (ends with "/"). */
    public String baseUrl() {
        return baseUrl;
    }

    /** Re-seeds all state (users, tokens, settings, files, call log) from the data file. */
    public synchronized void reset() {
        JsonObject root;
        try {
            String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read stub data " + dataFile.toAbsolutePath() + ": " + e, e);
        }
        seed = root;
        users.clear();
        tokens.clear();
        files.clear();
        calls.clear();
        activity.clear();
        clockOffset = 0;
        if (root.has("users")) {
            for (JsonElement e : root.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject().deepCopy();
                if (str(u, "_id").isEmpty()) {
                    u.addProperty("_id", newId());
                }
                users.put(str(u, "_id"), u);
            }
        }
        settings = root.has("settings") ? root.getAsJsonObject("settings").deepCopy() : new JsonObject();
        for (Runnable r : resetListeners) {
            r.run();
        }
    }

    /** Stops the server; a later {@link #shared()} starts a new one. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (StubServer.class) {
            if (shared == this) {
                shared = null;
                if (baseUrl.equals(System.getProperty(API_URL_PROPERTY))) {
                    System.clearProperty(API_URL_PROPERTY);
                }
            }
        }
    }

    // ---------------------------------------------------------------- extension points

    /** Adds (or replaces) a route that needs a known Bearer token. Path may end with "*". */
    public void route(String method, String path, Handler h) {
        route(method, path, Access.AUTH, h);
    }

    /** Adds (or replaces) a route with the given access. Path may end with "*". */
    public synchronized void route(String method, String path, Access access, Handler h) {
        String m = method.toUpperCase(Locale.ROOT);
        String p = stripSlashes(path);
        routes.put(m + " " + p, new Route(m, p, access, h));
    }

    /** The handler of a route (null when there is none), e.g. to wrap it in another one. */
    public synchronized Handler handler(String method, String path) {
        Route r = routes.get(method.toUpperCase(Locale.ROOT) + " " + stripSlashes(path));
        return r == null ? null : r.handler;
    }

    /** Runs the listener after every {@link #reset()} (to re-seed state kept by added routes). */
    public synchronized void onReset(Runnable listener) {
        resetListeners.add(listener);
    }

    /** The parsed data file as last loaded (added routes may read their own sections). */
    public synchronized JsonObject seed() {
        return seed;
    }

    // ---------------------------------------------------------------- state access for tests

    /** The live stored user with this "_id", or null. */
    public synchronized JsonObject user(String id) {
        return users.get(id);
    }

    /** The live map of all users by "_id". */
    public synchronized Map<String, JsonObject> users() {
        return users;
    }

    /** The most recently issued token of the user, or null. */
    public synchronized String tokenOf(String userId) {
        String found = null;
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(userId)) {
                found = e.getKey();
            }
        }
        return found;
    }

    /** The user id a token belongs to, or null if the token is unknown. */
    public synchronized String userOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id != null && users.containsKey(id) ? id : null;
    }

    /** Issues a new token for an existing user (as a login would) and returns it. */
    public synchronized String issueToken(String userId) {
        if (!users.containsKey(userId)) {
            throw new IllegalArgumentException("No user " + userId);
        }
        String token = randomHex(32);
        tokens.put(token, userId);
        return token;
    }

    /** Drops all tokens, as if the server had restarted. */
    public synchronized void forgetTokens() {
        tokens.clear();
    }

    /** The live settings object (tests may change e.g. minVersionCode). */
    public synchronized JsonObject settings() {
        return settings;
    }

    /** The bytes of a stored file, or null. */
    public synchronized byte[] file(String name) {
        StoredFile f = files.get(name);
        return f == null ? null : f.data;
    }

    /** Stores a file under a new name and returns its URL ({@code <baseUrl>storage/<name>}). */
    public synchronized String storeFile(String prefix, String originalName, byte[] data, String type) {
        String name;
        do {
            name = prefix + "_" + randomHex(8) + extension(originalName, type);
        } while (files.containsKey(name));
        files.put(name, new StoredFile(data, guessType(name, type)));
        return baseUrl + "storage/" + name;
    }

    /** The calls received since the last reset, as "METHOD path". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    // ---------------------------------------------------------------- answer helpers

    /** {"status":true}. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        return o;
    }

    /** {"status":false,"message":message}. */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    /** An answer with an explicit HTTP status and JSON body. */
    public static Reply reply(int status, Object body) {
        return new Reply(status, body, null, null);
    }

    /** An answer of raw bytes with HTTP 200. */
    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, null, data, contentType);
    }

    /** A member as a string: "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The server clock in epoch ms: the real time plus what {@link #advanceClock} added. */
    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server clock forward (until the next reset). */
    public synchronized void advanceClock(long ms) {
        clockOffset += ms;
    }

    /** Records that the user did something that tasks count ("share", "follow", "greet", ...). */
    public synchronized void count(String userId, String key) {
        activity.computeIfAbsent(userId, k -> new LinkedHashMap<>())
                .computeIfAbsent(key, k -> new ArrayList<>()).add(now());
    }

    /** How often the user did it at or after the given server time. */
    public synchronized int countSince(String userId, String key, long since) {
        int n = 0;
        for (long t : activity.getOrDefault(userId, new LinkedHashMap<>()).getOrDefault(key, new ArrayList<>())) {
            if (t >= since) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- Socket.IO side

    /** Sends socket events; SocketHub sets it when it starts. Room null means every client. */
    public interface Emitter {
        void emit(String room, String event, JsonObject payload);
    }

    /** Answers an event a client emitted; runs under the server's monitor. */
    public interface SocketHandler {
        void on(String userId, JsonObject data);
    }

    private volatile Emitter emitter = (room, event, payload) -> { };
    private final Map<String, SocketHandler> socketHandlers = new LinkedHashMap<>();

    void setEmitter(Emitter e) {
        emitter = e;
    }

    /** Emits to the clients in a room (a room is named by its host id), or to all when room is null. */
    public void emit(String room, String event, JsonObject payload) {
        emitter.emit(room, event, payload);
    }

    /** Adds (or replaces) the handler of a client event. */
    public synchronized void onSocket(String event, SocketHandler h) {
        socketHandlers.put(event, h);
    }

    /** Runs the handler of a client event, if there is one. */
    synchronized void dispatchSocket(String event, String userId, JsonObject data) {
        SocketHandler h = socketHandlers.get(event);
        if (h != null) {
            h.on(userId, data);
        }
    }

    /** A new 24-hex-digit id, unused by any user. */
    public synchronized String newId() {
        String id;
        do {
            id = String.format("%08x", System.currentTimeMillis() / 1000) + randomHex(16);
        } while (users.containsKey(id));
        return id;
    }

    // ---------------------------------------------------------------- core routes

    private void registerCoreRoutes() {
        route("POST", "user/loginSignup", Access.PUBLIC, this::loginSignup);
        route("GET", "setting", Access.PUBLIC_CHECKED, r -> {
            JsonObject o = ok();
            o.add("setting", settings.deepCopy());
            return o;
        });
        route("POST", "user/update", this::updateUser);
        route("GET", "storage/*", Access.PUBLIC, r -> {
            StoredFile f = files.get(r.path.substring("storage/".length()));
            if (f == null) {
                return reply(404, fail("Not found"));
            }
            return bytes(f.data, f.type);
        });
        SocialRoutes.install(this);
        TaskRoutes.install(this);
        RoomRoutes.install(this);
        MediaRoutes.install(this);
        ChatRoutes.install(this);
        GiftRoutes.install(this);
    }

    private Object loginSignup(Request r) {
        JsonObject b = r.json();
        String type = str(b, "loginType").trim();
        String identity = str(b, "identity").trim();
        if (identity.isEmpty()) {
            return fail("identity is required");
        }
        if (!type.equals("quick") && !type.equals("google")) {
            return fail("loginType must be quick or google");
        }
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (type.equals(str(u, "loginType")) && identity.equals(str(u, "identity"))) {
                user = u;
                break;
            }
        }
        boolean isNew = user == null;
        if (isNew) {
            String uniqueId = newUniqueId();
            String name = str(b, "name").trim();
            user = new JsonObject();
            user.addProperty("_id", newId());
            user.addProperty("uniqueId", uniqueId);
            user.addProperty("loginType", type);
            user.addProperty("identity", identity);
            user.addProperty("name", name.isEmpty() ? "User" + uniqueId.substring(uniqueId.length() - 4) : name);
            user.addProperty("username", "");
            user.addProperty("email", str(b, "email").trim());
            user.addProperty("image", str(b, "image").trim());
            user.addProperty("gender", "");
            user.addProperty("age", 0);
            user.addProperty("bio", "");
            user.addProperty("coin", 0);
            user.addProperty("isFake", false);
            users.put(str(user, "_id"), user);
        } else if (str(user, "email").isEmpty() && !str(b, "email").trim().isEmpty()) {
            user.addProperty("email", str(b, "email").trim());
        }
        String token = issueToken(str(user, "_id"));
        JsonObject o = ok();
        o.addProperty("message", isNew ? "Signup successful" : "Login successful");
        o.addProperty("isNew", isNew);
        o.addProperty("token", token);
        o.add("user", user.deepCopy());
        return o;
    }

    private Object updateUser(Request r) {
        String target = r.param("userId");
        if (target == null || !target.trim().equals(r.userId)) {
            return reply(403, fail("This userId does not belong to the logged-in user"));
        }
        JsonObject user = users.get(r.userId);
        // Validate everything first, then apply, so a rejected update changes nothing.
        String name = r.param("name");
        if (name != null) {
            name = name.trim();
            if (name.isEmpty()) {
                return fail("name is required");
            }
        }
        String username = r.param("username");
        if (username != null) {
            username = username.trim();
            for (JsonObject u : users.values()) {
                if (!username.isEmpty() && u != user && username.equalsIgnoreCase(str(u, "username"))) {
                    return fail("username is already taken");
                }
            }
        }
        String gender = r.param("gender");
        if (gender != null && !gender.trim().isEmpty()) {
            gender = gender.trim();
            if (gender.equalsIgnoreCase("male")) {
                gender = "Male";
            } else if (gender.equalsIgnoreCase("female")) {
                gender = "Female";
            } else {
                return fail("gender must be Male or Female");
            }
        } else {
            gender = null;
        }
        Integer age = null;
        String ageText = r.param("age");
        if (ageText != null && !ageText.trim().isEmpty()) {
            try {
                age = Integer.parseInt(ageText.trim());
            } catch (NumberFormatException e) {
                return fail("age must be a number");
            }
            if (age < 18) {
                return fail("You must be at least 18 years old");
            }
        }
        String bio = r.param("bio");

        if (name != null) {
            user.addProperty("name", name);
        }
        if (username != null) {
            user.addProperty("username", username);
        }
        if (gender != null) {
            user.addProperty("gender", gender);
        }
        if (age != null) {
            user.addProperty("age", age);
        }
        if (bio != null) {
            user.addProperty("bio", bio.trim());
        }
        for (String part : new String[] {"image", "coverImage"}) {
            byte[] data = r.files.get(part);
            if (data != null && data.length > 0) {
                user.addProperty(part, storeFile(r.userId, r.fileNames.get(part), data, r.fileTypes.get(part)));
            }
        }
        count(r.userId, "profile");
        JsonObject o = ok();
        o.addProperty("message", "Profile updated");
        o.add("user", user.deepCopy());
        return o;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) {
        try {
            Reply reply;
            byte[] out;
            String type;
            try {
                reply = dispatch(ex);
            } catch (HttpError e) {
                reply = reply(e.status, e.body);
            } catch (Exception e) {
                reply = reply(500, fail("Server error: " + e));
            }
            if (reply.bytes != null) {
                out = reply.bytes;
                type = reply.type;
            } else {
                synchronized (this) {
                    // Serialised under the lock, since handlers may return live state.
                    out = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
                }
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (IOException ignored) {
            // The client went away.
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = stripSlashes(ex.getRequestURI().getPath());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        contentType = contentType == null ? "" : contentType;

        Route route;
        String userId;
        synchronized (this) {
            calls.add(method + " " + path);
            route = findRoute(method, path);
            if (route == null) {
                return reply(404, fail("Not found"));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = null;
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                token = auth.substring(7).trim();
            }
            userId = userOfToken(token);
            boolean unknownTokenSent = auth != null && userId == null;
            if ((route.access == Access.AUTH && userId == null)
                    || (route.access == Access.PUBLIC_CHECKED && unknownTokenSent)) {
                JsonObject o = fail("Unauthorized");
                o.addProperty("authError", true);
                return reply(401, o);
            }
        }

        Request r = new Request(method, path, parseQuery(ex.getRequestURI().getRawQuery()), body,
                contentType, userId, ex.getRequestHeaders());
        String lower = contentType.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/form-data")) {
            String boundary = param(contentType, "boundary");
            if (boundary == null || boundary.isEmpty()) {
                return reply(400, fail("Multipart body without boundary"));
            }
            parseMultipart(body, boundary, r);
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            r.fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }

        Object result;
        synchronized (this) {
            result = route.handler.handle(r);
            if (result instanceof Reply) {
                Reply rep = (Reply) result;
                if (rep.bytes == null) {
                    // Freeze the body now, while the state cannot change.
                    return reply(rep.status, JsonParser.parseString(GSON.toJson(rep.body)));
                }
                return rep;
            }
            if (result instanceof byte[]) {
                return bytes((byte[]) result, "application/octet-stream");
            }
            return reply(200, JsonParser.parseString(GSON.toJson(result == null ? ok() : result)));
        }
    }

    private Route findRoute(String method, String path) {
        Route exact = routes.get(method + " " + path);
        if (exact != null) {
            return exact;
        }
        Route best = null;
        for (Route rt : routes.values()) {
            if (rt.method.equals(method) && rt.pattern.endsWith("*")) {
                String prefix = rt.pattern.substring(0, rt.pattern.length() - 1);
                if (path.startsWith(prefix) && path.length() > prefix.length()
                        && (best == null || prefix.length() > best.pattern.length() - 1)) {
                    best = rt;
                }
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- parsing helpers

    private static final Pattern DISPOSITION_PARAM =
            Pattern.compile("(?i)(?:^|;)\\s*(name|filename)\\s*=\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^;]*))");

    /** Parses a multipart/form-data body into the request's fields and files. */
    static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            throw new HttpError(400, fail("Malformed multipart body"));
        }
        while (true) {
            int start = pos + first.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // closing delimiter
            }
            if (start < body.length && body[start] == '\r') {
                start++;
            }
            if (start < body.length && body[start] == '\n') {
                start++;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                throw new HttpError(400, fail("Malformed multipart body"));
            }
            String headers;
            int contentStart;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                headers = "";
                contentStart = start + 2;
            } else {
                int he = indexOf(body, headEnd, start);
                if (he < 0 || he > next) {
                    throw new HttpError(400, fail("Malformed multipart part headers"));
                }
                headers = new String(body, start, he - start, StandardCharsets.UTF_8);
                contentStart = he + 4;
            }
            byte[] content = Arrays.copyOfRange(body, contentStart, next);
            String name = null;
            String filename = null;
            String type = "";
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) {
                    Matcher m = DISPOSITION_PARAM.matcher(value);
                    while (m.find()) {
                        String v = m.group(2) != null ? unquote(m.group(2)) : m.group(3).trim();
                        if (m.group(1).equalsIgnoreCase("name")) {
                            name = v;
                        } else {
                            filename = v;
                        }
                    }
                } else if (key.equalsIgnoreCase("Content-Type")) {
                    type = value;
                }
            }
            if (name != null) {
                if (filename != null) {
                    r.files.put(name, content);
                    r.fileNames.put(name, filename);
                    r.fileTypes.put(name, type);
                } else {
                    r.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String unquote(String s) {
        return s.replace("\\\"", "\"").replace("\\\\", "\\")
                .replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A parameter of a header value such as "multipart/form-data; boundary=xyz". */
    private static String param(String headerValue, String name) {
        for (String piece : headerValue.split(";")) {
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = piece.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String stripSlashes(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private String newUniqueId() {
        while (true) {
            String id = String.valueOf(10000000 + RANDOM.nextInt(90000000));
            boolean used = false;
            for (JsonObject u : users.values()) {
                if (id.equals(str(u, "uniqueId"))) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return id;
            }
        }
    }

    private static String randomHex(int digits) {
        StringBuilder sb = new StringBuilder(digits);
        for (int i = 0; i < digits; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return sb.toString();
    }

    private static String extension(String originalName, String type) {
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            if (dot >= 0) {
                String ext = originalName.substring(dot + 1).toLowerCase(Locale.ROOT);
                if (ext.matches("[a-z0-9]{1,5}")) {
                    return "." + ext;
                }
            }
        }
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (t.startsWith("image/png")) {
            return ".png";
        }
        if (t.startsWith("image/")) {
            return ".jpg";
        }
        if (t.startsWith("audio/")) {
            return ".m4a";
        }
        return ".bin";
    }

    private static String guessType(String name, String sent) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".m4a") || n.endsWith(".mp4")) {
            return "audio/mp4";
        }
        if (sent != null && !sent.isEmpty() && !sent.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return sent;
        }
        return "application/octet-stream";
    }
}
