package message;

/** Tells the game server that the game has given out a purchase, by its order id. */
public class ConsumePurchaseMessage {
    public Data data = new Data();

    public static class Data {
        public String orderId;
    }
}
