package message;

/** An in-app purchase's Play receipt, sent to the game server to verify. */
public class OrderMessage {
    public Data data = new Data();

    public static class Data {
        public String purchaseJson;
        public String signature;
        public String packageName;
    }
}
