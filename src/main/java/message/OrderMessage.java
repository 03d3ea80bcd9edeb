package message;

import protocol.Endpoints;

/** An in-app purchase's Play receipt, sent to the game server to verify. */
public class OrderMessage {
    // The game server's route (in-app purchase callback).
    public String route = Endpoints.iapCallbackHandler;
    public Data data = new Data();

    public static class Data {
        public String purchaseJson;
        public String signature;
        public String packageName;
    }
}
