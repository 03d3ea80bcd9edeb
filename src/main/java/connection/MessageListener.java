package connection;

import org.json.JSONObject;

public interface MessageListener {

    /**
     * Called when a message is received.
     *
     * @param session The client session.
     * @param message The message.
     */

    void onMessage(ClientSession session, JSONObject message);

}
