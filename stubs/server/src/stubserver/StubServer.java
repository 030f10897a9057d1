package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own back end, which can't be had here: a small working replacement on the JDK's
 * HTTP server. It keeps its data in memory, seeds it from the files in stubs/server/data, and answers only the
 * endpoints that the app's api classes and presenters call, each area's in its own *Routes class.
 * SMS codes are logged (stdout and the file named by -Dstub.log, default target/stub-server.log), not sent.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer [-Dstub.port=8080]
 * (not -Dexec.args: the build's aapt step would take it as its own arguments).
 */
public class StubServer {

    /** One endpoint: returns a String (sent as it is), a byte[] (an image), or an object sent as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A request: its query, form or JSON body parameters, read alike through param(). */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        public JsonObject json;

        Request(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                json = JsonParser.parseString(trimmed).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
                }
            } else if (!trimmed.isEmpty() && !trimmed.startsWith("[")) {
                parseForm(trimmed);
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8").trim(), URLDecoder.decode(value, "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The path part after the route's prefix, for routes registered with a trailing '/'. */
        public String rest(String prefix) {
            return path.substring(prefix.length());
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    public final Accounts accounts = new Accounts();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        CoreRoutes.register(this);
        AccountRoutes.register(this);
        PlaceRoutes.register(this);
        AlertRoutes.register(this);
        WeatherRoutes.register(this);
        WebRoutes.register(this);
    }

    /** Registers a handler for an exact path, or for every path under it when the path ends with '/'. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public StubServer start() {
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Writes a line to stdout and to the log file, as a server that sends SMS codes would record them. */
    public static synchronized void log(String line) {
        System.out.println("[stub-server] " + line);
        try (PrintWriter out = new PrintWriter(new FileWriter(System.getProperty("stub.log", "target/stub-server.log"), true))) {
            out.println(line);
        } catch (IOException ignored) {
            // the log file is a convenience; stdout has the line
        }
    }

    /** A data file from stubs/server/data/stubserver, as text. */
    public static String data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalArgumentException("no data file " + name);
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    private Handler find(String path) {
        Handler exact = routes.get(path);
        if (exact != null) return exact;
        String best = null;
        for (String prefix : routes.keySet()) {
            if (prefix.endsWith("/") && path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            Handler handler = find(request.path);
            Object result = handler == null ? null : handler.handle(request);
            if (handler == null) {
                code = 404;
                out = "{\"status\":404,\"desc\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "image/png";
            } else if (result instanceof String) {
                String text = (String) result;
                out = text.getBytes(StandardCharsets.UTF_8);
                if (!text.startsWith("{") && !text.startsWith("[")) type = "text/html; charset=utf-8";
            } else {
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
            log(request.method + " " + request.path + " " + request.params + " -> " + code);
        } catch (Exception e) {
            code = 500;
            out = ("{\"status\":500,\"desc\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            log(exchange.getRequestURI() + " failed: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** A JSON object with "status" and "desc", the reply shape the app reads. */
    public static JsonObject status(int status, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("desc", desc);
        return reply;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080)).start();
        System.out.println("stub server at " + server.baseUrl());
    }
}
