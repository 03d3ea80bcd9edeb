package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import util.Stores;
import util.Waits;

/** The fastest host among URLs that a local server answers, and the weights kept for them. */
@RunWith(RobolectricTestRunner.class)
public class HostSelectorTest {
    private HttpServer http;
    private String base;
    private Response won;
    private boolean completed;

    private final HostSelector.Callback callback = new HostSelector.Callback() {
        @Override
        public void onSuccess(ServerEndpoint request, Response response) {
            won = response;
        }

        @Override
        public void onComplete() {
            completed = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        Stores.reset();
        AppState.init(RuntimeEnvironment.getApplication());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/slow", exchange -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            reply(exchange, 200, "slow");
        });
        http.createContext("/fast", exchange -> reply(exchange, 200, "fast"));
        http.createContext("/gone", exchange -> reply(exchange, 404, "gone"));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    @Test
    public void racesTheHostsAndKeepsTheWeights() throws Exception {
        new HostSelector().fetch(new String[]{base + "/slow", base + "/fast"}, callback);
        Waits.until(() -> won != null);
        assertEquals("fast", won.body);

        HostSelector reloaded = new HostSelector();
        assertEquals(1, reloaded.getWeight(base + "/fast"));
        assertEquals(0, reloaded.getWeight(base + "/slow"));
    }

    @Test
    public void hostsThatAllFailEndTheFetch() throws Exception {
        new HostSelector().fetch(new String[]{base + "/gone", "http://127.0.0.1:9/"}, callback);
        Waits.until(() -> completed);
        assertNull(won);
        assertTrue(completed);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        exchange.sendResponseHeaders(code, body.length());
        exchange.getResponseBody().write(body.getBytes());
        exchange.close();
    }
}
