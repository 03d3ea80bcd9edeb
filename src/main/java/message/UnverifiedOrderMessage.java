package message;

import protocol.Endpoints;

/** A subscription bought on Play that the game server has no record of yet. */
public class UnverifiedOrderMessage {
    // The game server's route (subscription callback).
    public String route = Endpoints.subscribeCallbackHandler;
    public Data data = new Data();

    public static class Data {
        public String orderId;
        public String packageName;
        public String productId;
        public String purchaseToken;
    }
}
