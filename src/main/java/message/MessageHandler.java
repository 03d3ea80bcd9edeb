package message;

/**
 * Tells the time against which server-given times (coupon expiry) are checked.
 */
public class MessageHandler {
    private static final MessageHandler INSTANCE = new MessageHandler();

    public static MessageHandler getInstance() {
        return INSTANCE;
    }

    // In milliseconds.
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
