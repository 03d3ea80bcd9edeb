package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import account.UserSession;
import connection.ConnectionManager.ConnectionState;
import event.EventBus;
import event.EventListener;
import event.EventType;
import protocol.Endpoints;
import protocol.ServerMessage;
import server.GameServer;
import util.Stores;
import util.Waits;

/** The socket client against the stand-in game server, and the states it posts. */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {
    private final List<Object> states = new ArrayList<>();
    private final List<ServerMessage> messages = new ArrayList<>();
    private int heartbeats;
    private GameServer server;
    private final SocketClient client = SocketClient.getInstance();

    private final EventListener recorder = new EventListener() {
        @Override
        public void onEvent(EventType type, Object data) {
            if (type == EventType.CONNECTION_STATE_CHANGED) {
                states.add(data);
            } else if (type == EventType.SOCKET_MESSAGE) {
                messages.add((ServerMessage) data);
            } else {
                heartbeats++;
            }
        }
    };

    /** A caller's message: its route field names the route, the rest is the body. */
    static class GoodsRequest {
        String route = Endpoints.userHandlerGoodsList;
        int page = 3;
    }

    @Before
    public void setUp() throws Exception {
        Stores.reset();
        AppState.init(RuntimeEnvironment.getApplication());
        // the app's own connect at its start is not this test's: close it before recording
        client.close();
        ShadowLooper.idleMainLooper();
        server = new GameServer(0);
        for (EventType type : new EventType[]{EventType.CONNECTION_STATE_CHANGED, EventType.SOCKET_MESSAGE, EventType.HEARTBEAT}) {
            EventBus.getInstance().register(recorder, type);
        }
    }

    @After
    public void tearDown() throws Exception {
        client.close();
        server.close();
        System.setProperty("ks.server.game", "127.0.0.1:9");
    }

    @Test
    public void connectsLogsInAnswersPushesAndBeats() throws Exception {
        System.setProperty("ks.server.game", server.address());
        ConnectionManager.getInstance().connect();
        Waits.until(() -> states.contains(ConnectionState.READY));
        assertEquals(List.of(ConnectionState.CONNECTING, ConnectionState.CONNECTED, ConnectionState.READY), states);
        assertFalse(UserSession.getInstance().getUid().isEmpty());

        final JSONObject[] answer = new JSONObject[1];
        assertTrue(client.request(Endpoints.exchangeListHandler, new JSONObject().put("page", 2),
                message -> answer[0] = message.getJson()));
        assertTrue(client.sendMessage(new GoodsRequest()));
        Waits.until(() -> answer[0] != null && messages.size() == 1);
        assertEquals(2, answer[0].getInt("page"));
        assertEquals(Endpoints.responsePrefix + Endpoints.userHandlerGoodsList, messages.get(0).type);
        assertEquals(3, new JSONObject(messages.get(0).body).getInt("page"));

        final JSONObject[] pushed = new JSONObject[1];
        client.on(Endpoints.notifyUpdateUserIap, (session, body) -> pushed[0] = body);
        server.push(Endpoints.notifyUpdateUserIap, new JSONObject().put("orderId", "o1"));
        Waits.until(() -> pushed[0] != null && messages.size() == 2);
        assertEquals("o1", pushed[0].getString("orderId"));
        assertEquals(Endpoints.notifyUpdateUserIap, messages.get(1).type);

        Waits.until(() -> server.heartbeats.get() >= 2 && heartbeats >= 2);

        client.close();
        Waits.until(() -> states.contains(ConnectionState.CLOSED));
        assertFalse(client.notify(Endpoints.iapNotifyAckHandler, new JSONObject()));
    }

    @Test
    public void refusedAndKickedLinksEnd() throws Exception {
        ConnectionManager.getInstance().connect();
        Waits.until(() -> states.contains(ConnectionState.DISCONNECTED));
        assertEquals(List.of(ConnectionState.CONNECTING, ConnectionState.DISCONNECTED), states);
        assertTrue(ConnectionManager.getInstance().needsReconnect());
        assertFalse(client.sendMessage(new GoodsRequest()));

        System.setProperty("ks.server.game", server.address());
        ConnectionManager.getInstance().connect();
        Waits.until(() -> states.contains(ConnectionState.READY));
        server.kick();
        Waits.until(() -> states.contains(ConnectionState.KICKED));
        assertFalse(ConnectionManager.getInstance().isConnected());
        assertFalse(ConnectionManager.getInstance().needsReconnect());
    }
}
