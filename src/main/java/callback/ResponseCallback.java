package callback;

import message.NetMessage;

/** Is given the billing server's answer to a request. */
public interface ResponseCallback {
    void onResponse(NetMessage message);
}
