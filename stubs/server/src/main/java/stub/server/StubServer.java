/*
 * Loads seed.json once into a Backend, binds an HTTP server to the loopback address and sends
 * every request through handle on a pool of four threads. Paths under /upload/ pass their raw
 * bytes to the backend's file store and answer with bytes. Any other path becomes a Call, named by
 * what follows /api/, which the backend answers. Answers are wrapped as rtn, errMsg and data: rtn
 * 0 with the data, or a Refused's code and message with null data, while names the backend doesn't
 * handle get a bare 404.
 */
package stub.server;

// Stand-in for the app's backend (which can't be had): a plain JDK HTTP server answering every
// com.net.ApiInterface call from the state in Backend, seeded from seed.json.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    public final Backend backend;

    public StubServer(int port) throws IOException {
        // seed.json must be at the classpath root; the stream is closed once parsed.
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            backend = new Backend(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server on port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // Stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String env = System.getenv("STUB_PORT");
        // Port comes from the first argument, else STUB_PORT, else 8800.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : env != null ? Integer.parseInt(env) : 8800;
        StubServer s = start(port);
        System.out.println("stub server on 127.0.0.1:" + s.port() + " (app setting: -Dibro.server=127.0.0.1:" + s.port() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        // The exchange is closed on every way out, before the catch runs; a RuntimeException from
        // the backend is printed and no envelope is written.
        try (ex) {
            String path = ex.getRequestURI().getPath();
            // The body is read whole before routing, so uploads and API calls see the same bytes.
            byte[] raw = ex.getRequestBody().readAllBytes();
            String token = ex.getRequestHeaders().getFirst("token");
            if (path.startsWith("/upload/")) {
                byte[] out = backend.file(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("upload-token"), raw);
                // A null from the file store means there is nothing to return, so an empty success
                // envelope goes back instead of bytes.
                if (out == null) {
                    send(ex, envelope(0, "", null));
                } else {
                    ex.sendResponseHeaders(200, out.length);
                    ex.getResponseBody().write(out);
                }
                return;
            }
            JsonObject body = new JsonObject();
            // Only a body starting with { is read as JSON; form data, arrays or leading whitespace
            // leave the body empty, and values then come from the query alone.
            if (raw.length > 0 && raw[0] == '{') body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            // /api/imPoll becomes imPoll; a path without that prefix keeps its leading slash in
            // the name.
            Call call = new Call(path.replaceFirst("^/api/", ""), query(ex.getRequestURI().getRawQuery()), body, token);
            call.host = ex.getRequestHeaders().getFirst("Host");
            if (!backend.handles(call.name)) {
                // -1 sends the status with no body.
                ex.sendResponseHeaders(404, -1);
                return;
            }
            JsonElement data;
            try {
                data = backend.answer(call);
            } catch (Refused r) {
                send(ex, envelope(r.rtn, r.getMessage(), null));
                return;
            }
            send(ex, envelope(0, call.message, data));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static JsonObject envelope(int rtn, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("rtn", rtn);
        o.addProperty("errMsg", msg);
        o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, JsonObject o) throws IOException {
        // Content length is the UTF-8 byte count, which differs from the char count for non-ASCII
        // text.
        byte[] out = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        // Pairs without = or with an empty name are skipped, names and values are URL-decoded, and
        // a repeated name keeps its last value: a=1&b&=2&a=3 gives only a=3.
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A refused call: the answer's rtn and errMsg. */
    public static class Refused extends RuntimeException {
        final int rtn;

        Refused(int rtn, String msg) {
            super(msg);
            this.rtn = rtn;
        }
    }

    /** One API call: its name (the path after /api/), query values, JSON body and session token. */
    static class Call {
        final String name;
        final Map<String, String> query;
        final JsonObject body;
        final String token;
        String host;
        /**
         * errMsg of a successful answer; it stays "" unless the backend sets it while answering.
         */
        String message = "";

        Call(String name, Map<String, String> query, JsonObject body, String token) {
            this.name = name;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        /**
         * The query wins over the body; in the query, true and false read as 1 and 0 and any other
         * text must be an int; an absent or null value is 0, so ?count=20 gives 20 and no count
         * gives 0.
         */
        int i(String key) {
            String v = query.get(key);
            if (v != null) return "true".equals(v) ? 1 : "false".equals(v) ? 0 : Integer.parseInt(v);
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : 0;
        }

        /**
         * The query wins over the body; an absent or null value is "", which the IM routes take as
         * not given.
         */
        String s(String key) {
            String v = query.get(key);
            if (v != null) return v;
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
        }
    }
}
