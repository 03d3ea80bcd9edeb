package connection;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import protocol.protobuf.ProtoCodec;
import protocol.codec.FrameCodec;

/**
 * One connection to the game's socket server (SocketClient): the socket and its
 * writer, what the handshake gave (route codes, protobuf schemas, heartbeat interval) and the
 * requests waiting for their response.
 */
public class ClientSession {

    public final Socket socket = new Socket();
    public final Map<String, Integer> routeCodes = new HashMap<>();
    public final Map<Integer, String> routeNames = new HashMap<>();
    public final Map<Integer, String> pendingRoutes = new ConcurrentHashMap<>();
    public final Map<Integer, ResponseListener> pendingListeners = new ConcurrentHashMap<>();
    public int heartbeatMillis;

    private final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor();
    private final ProtoCodec protoCodec = new ProtoCodec();
    private JSONObject clientProtos;
    private JSONObject serverProtos;
    private int lastId;

    /**
     * Keeps what the handshake's system part gives.
     */
    public void setup(JSONObject sys) throws JSONException {
        heartbeatMillis = sys.optInt(ClientInfo.heartbeatKey) * 1000;
        JSONObject dict = sys.optJSONObject(ClientInfo.dictKey);
        if (dict != null) {
            Iterator<String> routes = dict.keys();
            while (routes.hasNext()) {
                String route = routes.next();
                routeCodes.put(route, dict.getInt(route));
                routeNames.put(dict.getInt(route), route);
            }
        }
        JSONObject protos = sys.optJSONObject(ClientInfo.protosKey);
        if (protos != null) {
            clientProtos = protos.optJSONObject(ClientInfo.clientKey);
            serverProtos = protos.optJSONObject(ClientInfo.serverKey);
            protoCodec.setJsons(clientProtos, serverProtos);
        }
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    /**
     * A body in protobuf where the route has a schema, else in JSON.
     */
    public byte[] encode(String route, JSONObject body) throws Exception {
        if (clientProtos != null && clientProtos.has(route)) {
            return protoCodec.encode(route, body.toString());
        }
        return FrameCodec.encodeUtf8(body.toString());
    }

    public JSONObject decode(String route, byte[] body) throws Exception {
        if (serverProtos != null && serverProtos.has(route)) {
            return new JSONObject(protoCodec.convert(route, body));
        }
        return new JSONObject(FrameCodec.decodeUtf8(body));
    }

    /**
     * Writes a frame after the delay, in order with the frames before it.
     */
    public void send(final int type, final byte[] body, long delayMillis) {
        if (writer.isShutdown()) {
            return;
        }
        writer.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.getOutputStream().write(FrameCodec.buildFrame(type, body));
                } catch (IOException e) {
                    close();
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void close() {
        writer.shutdownNow();
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
