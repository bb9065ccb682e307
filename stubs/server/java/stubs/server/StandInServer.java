/*
 * Stand-in for the operator's middleware and its partner VOD services (ivi, garnevex, obretro), as
 * this program calls them, and for the IP country lookup it makes. It is no copy of any real server: each answer is computed from the
 * request and a small in-memory store (Store) loaded from the data files under server-data/. It
 * binds to 127.0.0.1 on a free port, and start() points the program at it by setting the one
 * address setting the client reads (the torrovo.middleware system property).
 *
 * Start it beside the program with: java -cp <test classpath> stubs.server.StandInServer [dataDir]
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The system property the client reads its middleware and partner address from. */
    public static final String ADDRESS_PROPERTY = "torrovo.middleware";

    private static StandInServer running;
    /** The port of the first start; restarts bind it again, so the address stays one per run. */
    private static int port;

    final Store store;
    private final HttpServer http;
    private final Middleware middleware;
    private final Partners partners;
    private final OldGeneration oldGeneration;
    private final String baseUrl;

    private StandInServer(Store store) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = http.getAddress().getPort();
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        Vod.base = baseUrl;
        this.middleware = new Middleware(store, baseUrl);
        this.partners = new Partners(store, baseUrl);
        this.oldGeneration = new OldGeneration(store, baseUrl);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts the server once per JVM on a free loopback port with the data on the class path,
     * points the program at it and returns its base URL.
     */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new StandInServer(new Store(Store.classPath()));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server failed to start", e);
            }
        }
        System.setProperty(ADDRESS_PROPERTY, running.baseUrl);
        return running.baseUrl;
    }

    /** Starts a fresh server with the data as loaded, dropping what earlier calls changed. */
    public static synchronized String restart() {
        stop();
        return start();
    }

    /** The running server's store, for a test to bring the account into a given state. */
    public static synchronized Store store() {
        start();
        return running.store;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.clearProperty(ADDRESS_PROPERTY);
        }
    }

    public static void main(String[] args) throws IOException {
        Store store = new Store(args.length > 0 ? Store.directory(Paths.get(args[0])) : Store.classPath());
        StandInServer server = new StandInServer(store);
        System.out.println(ADDRESS_PROPERTY + "=" + server.baseUrl);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Response response;
        try {
            response = route(request);
        } catch (RuntimeException e) {
            response = Response.text(500, "stand-in server error: " + e);
        }
        if (response == null) response = Response.text(404, "not found: " + request.path);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        if (response.body.length == 0) {
            exchange.sendResponseHeaders(response.status, -1);
        } else {
            exchange.sendResponseHeaders(response.status, response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
        exchange.close();
    }

    private Response route(Request r) {
        List<String> s = r.segments;
        if (s.isEmpty()) return null;
        switch (s.get(0)) {
            case "check.html":
                return Response.json(new JsonObject());
            case "api":
                if (s.size() == 3 && s.get(1).equals("json") && OldGeneration.CALLS.contains(s.get(2))) {
                    return oldGeneration.handle(r, s.get(2));
                }
                return s.size() > 2 && s.get(1).equals("json") ? middleware.handle(r, s.subList(2, s.size())) : null;
            case "upgrade":
                if (r.path.equals("/upgrade/android/update.json")) {
                    // The offer names its package on this server: a relative url is made absolute.
                    JsonObject offer = store.update.getAsJsonObject().deepCopy();
                    if (offer.get("url").getAsString().startsWith("/")) offer.addProperty("url", baseUrl + offer.get("url").getAsString());
                    return Response.json(offer);
                }
                // The offered package: placeholder bytes of a fixed size (no real APK is built).
                return r.path.startsWith("/upgrade/android/") && r.path.endsWith(".apk")
                        ? new Response(200, "application/vnd.android.package-archive", new byte[64 * 1024]) : null;
            case "media":
                return Media.handle(r, s);
            case "json": {
                // The IP geolocation lookup: the country of the address the request comes from.
                JsonObject country = new JsonObject();
                country.addProperty("countryCode", "DE");
                return Response.json(country);
            }
            case "favorites": // the older generation's Start favourites
                return s.size() == 1 ? oldGeneration.startFavourites(r) : null;
            case "android":
                return r.path.equals("/android/release-notes-cn.png")
                        ? new Response(200, "image/png", Media.png("release-notes", 640, 360)) : null;
            default:
                return partners.handle(r, s);
        }
    }

    /** An incoming request: method, path segments, query and form parameters, cookies, body. */
    static final class Request {
        final String method;
        final String path;
        final List<String> segments = new ArrayList<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final String body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            for (String part : path.split("/")) {
                if (!part.isEmpty()) segments.add(decode(part));
            }
            parseQuery(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseQuery(body);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2) cookies.put(kv[0], kv[1]);
                }
            }
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }

        String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        long longParam(String name, long fallback) {
            try {
                return Long.parseLong(param(name, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        boolean is(String method, String... segments) {
            if (!this.method.equals(method) || this.segments.size() < segments.length) return false;
            return Arrays.asList(segments).equals(this.segments.subList(this.segments.size() - segments.length, this.segments.size()));
        }

        /** The value of one name in a query string, or "" when it is absent. */
        static String queryValue(String query, String name) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (decode(kv[0]).equals(name)) return kv.length > 1 ? decode(kv[1]) : "";
            }
            return "";
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** An answer: status, content type and body. */
    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(JsonElement json) {
            return new Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Response json(int status, JsonElement json) {
            return new Response(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
