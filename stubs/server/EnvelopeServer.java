package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in base of the KS SDK's two account servers: an HTTP server on this machine that answers
 * each request in the envelope the SDK parses, {code, msg, data: {d, ts}}, d being the answer's
 * JSON encrypted under a key made from ts. Code 0 is success.
 */
abstract class EnvelopeServer {

    static final Gson GSON = new Gson();

    /** When set, every request is answered with code 1, "refused". */
    public volatile boolean refuse;

    private HttpServer server;

    /**
     * Starts on a free port of this machine and gives the address to set, ending in "/".
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The answer to a request whose query and form parameters are given.
     */
    abstract String answer(String path, Map<String, String> query, Map<String, String> form);

    /** The key that ts makes. */
    abstract String key(String ts);

    abstract String encrypt(String plain, String key);

    abstract String decrypt(String data, String key);

    String envelope(int code, String msg, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (data != null) {
            String ts = String.valueOf(System.currentTimeMillis());
            JsonObject d = new JsonObject();
            d.addProperty("d", encrypt(GSON.toJson(data), key(ts)));
            d.addProperty("ts", ts);
            json.add("data", d);
        }
        return json.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), parse(exchange.getRequestURI().getRawQuery()),
                    parse(read(exchange.getRequestBody())));
        } catch (RuntimeException e) {
            answer = envelope(1, "bad request: " + e, null);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** "ct/ac", or "ct" for a request with no ac. */
    static String call(Map<String, String> query) {
        return query.get("ct") + (query.containsKey("ac") ? "/" + query.get("ac") : "");
    }
}
