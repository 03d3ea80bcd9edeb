package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import connection.ClientInfo;
import protocol.Endpoints;
import protocol.codec.FrameCodec;
import protocol.codec.MessageCodec;

/**
 * Stand-in for the game's socket server (not the real one), on a port of this machine. It speaks
 * the client's frames and messages (protocol.codec) with JSON bodies: it answers the handshake,
 * sends a heartbeat after the handshake ack and after each of the client's, logs a user in on the
 * login route (a new uid and token for a token it doesn't know), answers any other request with
 * its body, and pushes messages to every client.
 */
public class GameServer {
    public static final int HEARTBEAT_SECONDS = 1;

    public final AtomicInteger heartbeats = new AtomicInteger();

    private final ServerSocket server;
    private final List<OutputStream> clients = new CopyOnWriteArrayList<>();
    private final Map<String, String> uidsByToken = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public GameServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    }
                } catch (IOException closed) {
                }
            }
        }).start();
    }

    // The client's setting "ks.server.game" for this server.
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void push(String route, JSONObject body) throws Exception {
        byte[] message = MessageCodec.encodeMessage(0, MessageCodec.TYPE_PUSH, 0, route,
                FrameCodec.encodeUtf8(body.toString()));
        for (OutputStream out : clients) {
            write(out, FrameCodec.TYPE_DATA, message);
        }
    }

    // Ends every client's session with a kick.
    public void kick() {
        for (OutputStream out : clients) {
            write(out, FrameCodec.TYPE_KICK, null);
        }
    }

    public void close() throws IOException {
        timer.shutdownNow();
        server.close();
        for (OutputStream out : clients) {
            out.close();
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            final OutputStream out = socket.getOutputStream();
            clients.add(out);
            while (true) {
                byte[] frame = new byte[4];
                in.readFully(frame);
                int length = (frame[1] & 0xff) << 16 | (frame[2] & 0xff) << 8 | (frame[3] & 0xff);
                frame = Arrays.copyOf(frame, 4 + length);
                in.readFully(frame, 4, length);
                FrameCodec.Frame packet = FrameCodec.parseFrame(frame);
                switch (packet.getType()) {
                    case FrameCodec.TYPE_HANDSHAKE: {
                        JSONObject sys = new JSONObject().put(ClientInfo.heartbeatKey, HEARTBEAT_SECONDS);
                        JSONObject answer = new JSONObject().put(ClientInfo.infoKey, sys)
                                .put(ClientInfo.userKey, new JSONObject())
                                .put(ClientInfo.codeKey, ClientInfo.CODE_SUCCESS);
                        write(out, FrameCodec.TYPE_HANDSHAKE, FrameCodec.encodeUtf8(answer.toString()));
                        break;
                    }
                    case FrameCodec.TYPE_HEARTBEAT:
                        heartbeats.incrementAndGet();
                        heartbeatLater(out);
                        break;
                    case FrameCodec.TYPE_HANDSHAKE_ACK:
                        heartbeatLater(out);
                        break;
                    case FrameCodec.TYPE_DATA:
                        answer(out, MessageCodec.decodeMessage(packet.getBody()));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception closed) {
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void answer(OutputStream out, MessageCodec.Message message) throws Exception {
        if (message.getType() != MessageCodec.TYPE_REQUEST) {
            return;
        }
        JSONObject body = new JSONObject(FrameCodec.decodeUtf8(message.getBody()));
        if (Endpoints.connLoginHandler.equals(message.getRoute())) {
            body = login(body.optString("token"));
        }
        write(out, FrameCodec.TYPE_DATA, MessageCodec.encodeMessage(message.getId(), MessageCodec.TYPE_RESPONSE, 0,
                null, FrameCodec.encodeUtf8(body.toString())));
    }

    private JSONObject login(String token) throws JSONException {
        if (!uidsByToken.containsKey(token)) {
            token = UUID.randomUUID().toString();
            uidsByToken.put(token, String.valueOf(10000 + uidsByToken.size()));
        }
        return new JSONObject().put("uid", uidsByToken.get(token)).put("token", token);
    }

    private void heartbeatLater(final OutputStream out) {
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                write(out, FrameCodec.TYPE_HEARTBEAT, null);
            }
        }, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    private void write(OutputStream out, int type, byte[] body) {
        try {
            synchronized (out) {
                out.write(FrameCodec.buildFrame(type, body));
            }
        } catch (IOException e) {
            clients.remove(out);
        }
    }
}
