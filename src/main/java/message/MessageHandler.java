package message;

/**
 * Tells the time against which server-given times (coupon expiry) are checked. No part of the app
 * hands it the server's clock, so it tells the device's.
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
