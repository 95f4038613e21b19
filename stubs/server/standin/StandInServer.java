/*
 * Stand-in for the app's backend, which can't be had here. A small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that keeps its state in memory (Store) and answers the app's calls from what they send,
 * in the JSON envelope the app reads: {"status":"true"|"false","message":..,"data":..,"auth_code":..}.
 * The app reaches it through the system property app.server.url, which AppController and the Ion set-up in
 * Utils.CybeVan use for every host that WebInterface and the Ion calls name. Routes are grouped per area in the
 * classes listed in AREAS; each maps a request path (host dropped) to a handler.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One request as the handlers see it: path, query and body parameters merged, raw body, uploaded files. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public JsonElement json;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** What a handler returns: a full envelope, or raw bytes for file downloads. */
    public static class Res {
        final int code;
        final byte[] bytes;
        final String type;

        Res(int code, byte[] bytes, String type) {
            this.code = code;
            this.bytes = bytes;
            this.type = type;
        }
    }

    public interface Handler {
        Res handle(Req req) throws Exception;
    }

    /** An area of routes; each registers its paths in the constructor of the server. */
    public interface Area {
        void register(StandInServer server);
    }

    /** Route groups, one per area of the app. */
    static final String[] AREAS = {
            "standin.AppRoutes",
            "standin.LoginRoutes",
            "standin.FeedRoutes",
            "standin.ProfileRoutes",
            "standin.DoseStudyRoutes",
            "standin.BatchRoutes",
            "standin.EnquiryRoutes",
            "standin.PracticeRoutes",
            "standin.CourseRoutes",
            "standin.VideoRoutes",
    };

    public final Store store = new Store();
    /** Files by request path: what the app uploads with PUT, and what it downloads with GET. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public StandInServer() {
        for (String area : AREAS) {
            try {
                Area a = (Area) Class.forName(area).getDeclaredConstructor().newInstance();
                areas.put(a.getClass(), a);
                a.register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route area " + area, e);
            }
        }
    }

    /** Registers a handler for a request path such as /index.php/data_model/App_data/app_permission_v1. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler an earlier area registered for a path, or null; lets a later area answer some of its calls. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /**
     * A route registered with a path ending in "/" also answers the paths below it, for calls that put an id in
     * the path (e.g. .../get_active_user/12); the longest such prefix wins.
     */
    private Handler prefixRoute(String path) {
        String best = null;
        for (String r : routes.keySet()) {
            if (r.endsWith("/") && path.startsWith(r) && (best == null || r.length() > best.length())) best = r;
        }
        return best == null ? null : routes.get(best);
    }

    /** The route areas by class, so one area can read another's state. */
    private final Map<Class<?>, Area> areas = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Area> T area(Class<T> cls) {
        return (T) areas.get(cls);
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL for app.server.url. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = parse(ex);
            Handler h = routes.get(req.path);
            if (h == null) h = prefixRoute(req.path);
            if (h == null && "PUT".equals(req.method)) {
                files.put(req.path, req.body);
                res = new Res(200, new byte[0], "text/plain");
            } else if (h == null && files.containsKey(req.path)) {
                res = new Res(200, files.get(req.path), "application/octet-stream");
            } else if (h == null) {
                res = new Res(404, ("{\"status\":\"false\",\"message\":\"No route " + req.path + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                res = h.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, ("{\"status\":\"false\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            // A HEAD answer (a downloader asking a file's size) names the length and sends no body.
            ex.getResponseHeaders().set("Content-Length", String.valueOf(res.bytes.length));
            ex.sendResponseHeaders(res.code, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(res.code, res.bytes.length == 0 ? -1 : res.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(res.bytes);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, req.params);
        try (InputStream in = ex.getRequestBody()) {
            req.body = in.readAllBytes();
        }
        String type = req.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(req, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") && req.body.length > 0) {
            req.json = gson.fromJson(new String(req.body, StandardCharsets.UTF_8), JsonElement.class);
            if (req.json != null && req.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : req.json.getAsJsonObject().entrySet()) {
                    req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return req;
    }

    private static void form(String s, Map<String, String> out) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
    }

    private static void multipart(Req req, String boundary) {
        byte[] b = req.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            if (next < 0 || start >= b.length) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) req.files.put(name, value);
                else req.params.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 2;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- answers ----

    public Res ok(Object data) {
        return envelope("true", "", data, null);
    }

    public Res ok(Object data, String message) {
        return envelope("true", message, data, null);
    }

    public Res fail(String message) {
        return envelope("false", message, null, null);
    }

    public Res fail(String message, String authCode) {
        return envelope("false", message, null, authCode);
    }

    public Res envelope(String status, String message, Object data, String authCode) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        if (authCode != null) o.addProperty("auth_code", authCode);
        return new Res(200, o.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    public Res bytes(byte[] data, String type) {
        return new Res(200, data, type);
    }

    public Gson gson() {
        return gson;
    }

    /** Runs the stand-in on its own, e.g. for a look with curl: java ... standin.StandInServer 8089 */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        System.out.println("stand-in backend at " + s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
