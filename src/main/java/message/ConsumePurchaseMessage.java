package message;

import protocol.Endpoints;

/** Tells the game server that the game has given out a purchase, by its order id. */
public class ConsumePurchaseMessage {
    // The game server's route (ack of an in-app purchase notice).
    public String route = Endpoints.iapNotifyAckHandler;
    public Data data = new Data();

    public static class Data {
        public String orderId;
    }
}
