package connection;

import protocol.codec.MessageCodec;

public interface ResponseListener {

    /**
     * Called when response is received.
     *
     * @param message The received message.
     */

    void onResponse(MessageCodec.Message message);

}
