/*
 * Holds the analytics event key strings as public static fields in two parallel groups of nine:
 * one for users in general and one for new users. Each group covers the same stages: app launch,
 * socket start and connect, handshake start and success, login start and success, and the two
 * timing keys. The static initializer then replaces every field with the result of a decode call.
 * From the time the class is first initialized, callers therefore read the decoded values, not the
 * literals written on the declarations.
 */
package dialog;

/**
 * The fields are neither final nor private, so any code can overwrite a key after initialization,
 * and every later reader sees the change.
 */
public class EventKeys {
    public static String userLauncherApp = "user_launcher_app";
    public static String userConnSocketStart = "user_conn_socket_start";
    public static String userConnSocketConnected = "user_conn_socket_connected";
    public static String userConnHandshakeStart = "user_conn_handshake_start";
    public static String userConnHandshakeSucceed = "user_conn_handshake_succeed";
    public static String userConnLoginStart = "user_conn_login_start";
    public static String userConnLoginSucceed = "user_conn_login_succeed";
    public static String userConnSocketConnectedTime = "user_conn_socket_connected_time";
    public static String userConnFirstLoginSucceedTime = "user_conn_first_login_succeed_time";

    /**
     * The new-user keys match the general keys one for one, and each carries an extra new_ prefix
     * in its literal.
     */
    public static String newUserLauncherApp = "new_user_launcher_app";
    public static String newUserConnSocketStart = "new_user_conn_socket_start";
    public static String newUserConnSocketConnected = "new_user_conn_socket_connected";
    public static String newUserConnHandshakeStart = "new_user_conn_handshake_start";
    public static String newUserConnHandshakeSucceed = "new_user_conn_handshake_succeed";
    public static String newUserConnLoginStart = "new_user_conn_login_start";
    public static String newUserConnLoginSucceed = "new_user_conn_login_succeed";
    public static String newUserConnSocketConnectedTime = "new_user_conn_socket_connected_time";
    public static String newUserConnFirstLoginSucceedTime = "new_user_conn_first_login_succeed_time";

    public static String empty = "";

    static {
        // Java runs static field initializers before this block in textual order, so these
        // assignments overwrite the declared literals before any outside code can read a field.
        userLauncherApp = Strings.StringDecoder.decode(new byte[]{}, "");
        userConnSocketStart = Strings.StringDecoder.decode(new byte[]{}, "");
        userConnSocketConnected = Strings.StringDecoder.decode(new byte[]{}, "");
        userConnHandshakeStart = Strings.StringDecoder.decode(new byte[]{}, "");
        userConnHandshakeSucceed = Strings.StringDecoder.decode(new byte[]{}, "");
        userConnLoginStart = Strings.StringDecoder.decode(new byte[]{}, "");
        userConnLoginSucceed = Strings.StringDecoder.decode(new byte[]{}, "");
        userConnSocketConnectedTime = Strings.StringDecoder.decode(new byte[]{}, "");
        userConnFirstLoginSucceedTime = Strings.StringDecoder.decode(new byte[]{}, "");

        newUserLauncherApp = Strings.StringDecoder.decode(new byte[]{}, "");
        newUserConnSocketStart = Strings.StringDecoder.decode(new byte[]{}, "");
        newUserConnSocketConnected = Strings.StringDecoder.decode(new byte[]{}, "");
        newUserConnHandshakeStart = Strings.StringDecoder.decode(new byte[]{}, "");
        newUserConnHandshakeSucceed = Strings.StringDecoder.decode(new byte[]{}, "");
        newUserConnLoginStart = Strings.StringDecoder.decode(new byte[]{}, "");
        newUserConnLoginSucceed = Strings.StringDecoder.decode(new byte[]{}, "");
        newUserConnSocketConnectedTime = Strings.StringDecoder.decode(new byte[]{}, "");
        newUserConnFirstLoginSucceedTime = Strings.StringDecoder.decode(new byte[]{}, "");

        // The empty field is decoded the same way as the event keys.
        empty = Strings.StringDecoder.decode(new byte[]{}, "");
    }
}
