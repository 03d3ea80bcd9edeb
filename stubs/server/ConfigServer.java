package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import model.Response;

/**
 * Stand-in for the server that hands out the app's config (config.ConfigLoader, through the host
 * race; the setting ks.server.config), on this machine, on the JDK's HTTP server. It answers each
 * GET with the config the run gives it, in the envelope config.RemoteConfig reads ({code, data:
 * {settings, token, credentials}}), or with status 500 while it is told to fail.
 */
public class ConfigServer {
    private static final Gson GSON = new Gson();

    private final Response answer = new Response();
    /** When set, each request is answered with status 500. */
    public volatile boolean fail;
    private HttpServer server;

    /** Serves the config whose JSON is given, in model.Response.Data's shape. */
    public ConfigServer(String data) {
        answer.data = GSON.fromJson(data, Response.Data.class);
    }

    /** Starts on a free port of this machine and gives the address to set. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = (fail ? "{\"code\":1}" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
