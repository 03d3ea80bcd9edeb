/*
 * Holds the string route names that requests are sent to and the names of server push messages, as
 * plain public constants with no behaviour. Handler routes are dotted paths grouped under
 * connection and user handlers, while push names are upper-case words joined by underscores.
 */
package protocol;

// Message endpoint names
public class Endpoints {

    // Connection handlers
    public static final String connHandlerTest  = "conn.handler.test";
    public static final String connLoginHandler = "conn.handler.login";

    // User handlers
    public static final String userHandlerGoodsList = "user.handler.goodsList";

    public static final String exchangeOrderHandler = "user.handler.exchangeOrder";
    public static final String exchangeListHandler = "user.handler.exchangeList";
    public static final String iapOrderHandler  = "user.handler.iapOrder";
    public static final String iapCallbackHandler = "user.handler.iapCallback";
    public static final String iapNotifyAckHandler = "user.handler.iapNotifyAck";
    public static final String subscribeOrderHandler = "user.handler.subscribeOrder";
    public static final String subscribeCallbackHandler = "user.handler.subscribeCallback";

    // Prefixes of notification and response names
    public static final String notifyPrefix = "NOTIFY_";
    /**
     * Each push name below starts with notifyPrefix, and none of the constants here starts with
     * responsePrefix.
     */
    public static final String responsePrefix = "RESPONSE_";

    // Push endpoints
    public static final String notifyUpdateUserInfo = "NOTIFY_UPDATE_USER_INFO";
    public static final String notifyUpdateUserExchange = "NOTIFY_UPDATE_USER_EXCHANGE";
    public static final String notifyUpdateUserIap = "NOTIFY_UPDATE_USER_IAP";
    public static final String notifyUpdateUserSubscribe = "NOTIFY_UPDATE_USER_SUBSCRIBE";
}
