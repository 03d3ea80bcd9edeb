package connection;

import android.util.Log;

import com.appsflyer.AppState;

import event.EventBus;
import event.EventType;

/**
 * The state of the connection to the game's socket server (SocketClient). Each change
 * is posted on the event bus on the main thread, with the state, under the names its readers use:
 * CONNECTION_STATE_CHANGED, SOCKET_STATE and STATE_CHANGED.
 */
public class ConnectionManager {
    private static final String TAG = "ConnectionManager";

    public enum ConnectionState {
        DISCONNECTED,   // not connected, or the link was lost
        CONNECTING,     // the socket connects and the handshake is under way
        KICKED,         // the server ended the session
        CONNECTED,      // handshake done: requests go out
        CLOSED,         // the app closed the connection
        READY           // logged in: the user session holds the uid and token
    }

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private volatile ConnectionState state = ConnectionState.DISCONNECTED;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    // Starts the reconnect policy and the first connect.
    public void init() {
        ReconnectManager.getInstance().init();
        connect();
    }

    public ConnectionState getState() {
        return state;
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED || state == ConnectionState.READY;
    }

    // Logged in.
    public boolean isReady() {
        return state == ConnectionState.READY;
    }

    // The link was lost, not closed by the app or the server.
    public boolean needsReconnect() {
        return state == ConnectionState.DISCONNECTED;
    }

    public void connect() {
        SocketClient.getInstance().connect();
    }

    public void setState(final ConnectionState state) {
        this.state = state;
        Log.i(TAG, "state " + state);
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(EventType.CONNECTION_STATE_CHANGED, state);
                EventBus.getInstance().post(EventType.SOCKET_STATE, state);
                EventBus.getInstance().post(EventType.STATE_CHANGED, state);
            }
        });
    }
}
