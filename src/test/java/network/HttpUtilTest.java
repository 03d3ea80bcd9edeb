package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The HTTP helper against a server on this machine that answers with the method, path and body. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getAndPost() {
        assertEquals("GET /handshake?v=1 ", HttpUtil.get(base + "/handshake?v=1"));
        assertEquals("POST /upload {\"events\":[]}", HttpUtil.post(base + "/upload", "{\"events\":[]}"));
    }

    @Test
    public void failedPostGivesNull() {
        assertNull(HttpUtil.post(base + "/missing", "x"));
        assertNull(HttpUtil.post("http://127.0.0.1:9/closed", "x"));
    }
}
