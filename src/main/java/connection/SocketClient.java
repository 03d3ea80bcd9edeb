package connection;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.GsonHolder;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import account.UserSession;
import connection.ConnectionManager.ConnectionState;
import event.EventBus;
import event.EventType;
import model.AccountTypes;
import protocol.Endpoints;
import protocol.ServerMessage;
import protocol.codec.FrameCodec;
import protocol.codec.MessageCodec;

/**
 * The client of the game's socket server, the one that every caller uses. It connects to the
 * address in the setting "ks.server.game" (host:port), does the handshake, logs in with the user
 * session's token, and then sends requests and notifies; it answers the server's heartbeats, hands
 * responses to their listeners and pushes to theirs and to the event bus (SOCKET_MESSAGE). Frames
 * and messages are protocol.codec's; bodies are JSON, or protobuf (protocol.protobuf) for the routes
 * whose schema the handshake gives. ConnectionManager keeps the connection's state.
 */
public class SocketClient {
    private static final String TAG = "SocketClient";
    private static final SocketClient INSTANCE = new SocketClient();

    private final Map<String, MessageListener> pushListeners = new ConcurrentHashMap<>();
    private volatile ClientSession session;

    public static SocketClient getInstance() {
        return INSTANCE;
    }

    // The client needs no setup; ConnectionManager connects it.
    public void init() {
    }

    // Connects, unless a connection is up or under way.
    public synchronized void connect() {
        if (session != null) {
            return;
        }
        final ClientSession current = new ClientSession();
        session = current;
        ConnectionManager.getInstance().setState(ConnectionState.CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(current);
            }
        }).start();
    }

    public synchronized void close() {
        if (session != null) {
            session.close();
            session = null;
            ConnectionManager.getInstance().setState(ConnectionState.CLOSED);
        }
    }

    public void on(String route, MessageListener listener) {
        pushListeners.put(route, listener);
    }

    public boolean request(String route, JSONObject body, ResponseListener listener) {
        return send(MessageCodec.TYPE_REQUEST, route, body, listener);
    }

    public boolean notify(String route, JSONObject body) {
        return send(MessageCodec.TYPE_NOTIFY, route, body, null);
    }

    /**
     * Sends a caller's message object as a request on the route that its "route" field names; the
     * response is posted on the bus as a ServerMessage whose type is the response prefix and the route.
     */
    public boolean sendMessage(Object message) {
        try {
            JSONObject body = new JSONObject(GsonHolder.gson().toJson(message));
            final String route = (String) body.remove("route");
            return request(route, body, new ResponseListener() {
                @Override
                public void onResponse(MessageCodec.Message response) {
                    EventBus.getInstance().post(EventType.SOCKET_MESSAGE,
                            new ServerMessage(Endpoints.responsePrefix + route, response.getJson().toString()));
                }
            });
        } catch (JSONException e) {
            return false;
        }
    }

    private boolean send(int type, String route, JSONObject body, ResponseListener listener) {
        ClientSession current = session;
        if (current == null || !ConnectionManager.getInstance().isConnected()) {
            return false;
        }
        try {
            int id = 0;
            if (type == MessageCodec.TYPE_REQUEST) {
                id = current.nextId();
                current.pendingRoutes.put(id, route);
                if (listener != null) {
                    current.pendingListeners.put(id, listener);
                }
            }
            Integer code = current.routeCodes.get(route);
            byte[] message = MessageCodec.encodeMessage(id, type, code != null ? MessageCodec.COMPRESS_ROUTE_FLAG : 0,
                    code != null ? String.valueOf(code) : route, current.encode(route, body));
            current.send(FrameCodec.TYPE_DATA, message, 0);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "not sent: " + route, e);
            return false;
        }
    }

    // Connects the session and reads its frames until the link ends.
    private void read(ClientSession current) {
        try {
            String address = System.getProperty("ks.server.game", "");
            int colon = address.lastIndexOf(':');
            current.socket.connect(new InetSocketAddress(address.substring(0, colon),
                    Integer.parseInt(address.substring(colon + 1))), 10000);
            current.send(FrameCodec.TYPE_HANDSHAKE, FrameCodec.encodeUtf8(ClientInfo.buildClientInfo().toString()), 0);
            DataInputStream in = new DataInputStream(current.socket.getInputStream());
            while (true) {
                byte[] frame = new byte[4];
                in.readFully(frame);
                int length = (frame[1] & 0xff) << 16 | (frame[2] & 0xff) << 8 | (frame[3] & 0xff);
                frame = Arrays.copyOf(frame, 4 + length);
                in.readFully(frame, 4, length);
                receive(current, FrameCodec.parseFrame(frame));
            }
        } catch (Exception e) {
            Log.w(TAG, "link ended: " + e);
            lost(current, ConnectionState.DISCONNECTED);
        }
    }

    private void receive(ClientSession current, FrameCodec.Frame frame) throws Exception {
        switch (frame.getType()) {
            case FrameCodec.TYPE_HANDSHAKE: {
                // handshake answer: ack it, then log in
                JSONObject answer = new JSONObject(FrameCodec.decodeUtf8(frame.getBody()));
                if (answer.optInt(ClientInfo.codeKey) != ClientInfo.CODE_SUCCESS) {
                    throw new IOException("handshake refused: " + answer);
                }
                JSONObject sys = answer.optJSONObject(ClientInfo.infoKey);
                if (sys != null) {
                    current.setup(sys);
                }
                current.send(FrameCodec.TYPE_HANDSHAKE_ACK, null, 0);
                ConnectionManager.getInstance().setState(ConnectionState.CONNECTED);
                login(current);
                break;
            }
            case FrameCodec.TYPE_HEARTBEAT:
                // the server's heartbeat, answered after the interval
                post(current, EventType.HEARTBEAT, null);
                current.send(FrameCodec.TYPE_HEARTBEAT, null, current.heartbeatMillis);
                break;
            case FrameCodec.TYPE_DATA:
                dispatch(current, MessageCodec.decodeMessage(frame.getBody()));
                break;
            case FrameCodec.TYPE_KICK:
                lost(current, ConnectionState.KICKED);
                break;
            default:
                break;
        }
    }

    private void dispatch(final ClientSession current, final MessageCodec.Message message) {
        try {
            if (message.getType() == MessageCodec.TYPE_RESPONSE) {
                final String route = current.pendingRoutes.remove(message.getId());
                final ResponseListener listener = current.pendingListeners.remove(message.getId());
                if (route == null) {
                    return;
                }
                message.setRoute(route);
                message.setJson(current.decode(route, message.getBody()));
                if (listener != null) {
                    onMain(current, new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(message);
                        }
                    });
                }
            } else if (message.getType() == MessageCodec.TYPE_PUSH) {
                final String route = message.getFlag() != 0
                        ? current.routeNames.get(Integer.parseInt(message.getRoute())) : message.getRoute();
                final JSONObject body = current.decode(route, message.getBody());
                final MessageListener listener = pushListeners.get(route);
                if (listener != null) {
                    onMain(current, new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessage(current, body);
                        }
                    });
                }
                post(current, EventType.SOCKET_MESSAGE, new ServerMessage(route, body.toString()));
            }
        } catch (Exception e) {
            Log.w(TAG, "message dropped: " + message, e);
        }
    }

    // Logs in with the user session's uid and token; the answer is the session's identity.
    private void login(ClientSession current) throws JSONException {
        AccountTypes.Identity identity = new AccountTypes.Identity();
        identity.uid = UserSession.getInstance().getUid();
        identity.token = UserSession.getInstance().getToken();
        request(Endpoints.connLoginHandler, new JSONObject(GsonHolder.gson().toJson(identity)),
                new ResponseListener() {
                    @Override
                    public void onResponse(MessageCodec.Message response) {
                        AccountTypes.Identity user = GsonHolder.gson().fromJson(
                                response.getJson().toString(), AccountTypes.Identity.class);
                        if (!TextUtils.isEmpty(user.uid)) {
                            UserSession.getInstance().setIdentity(user);
                            ConnectionManager.getInstance().setState(ConnectionState.READY);
                        }
                    }
                });
    }

    private synchronized void lost(ClientSession current, ConnectionState state) {
        if (session != current) {
            return;
        }
        session = null;
        current.close();
        ConnectionManager.getInstance().setState(state);
    }

    // Runs on the main thread while the session is still the client's.
    private void onMain(final ClientSession current, final Runnable work) {
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (session == current) {
                    work.run();
                }
            }
        });
    }

    private void post(ClientSession current, final EventType type, final Object data) {
        onMain(current, new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(type, data);
            }
        });
    }
}
