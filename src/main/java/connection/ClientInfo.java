package connection;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfo {

    /**
     * The library name.
     */

	public static String libraryName = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The library version.
     */

    public static String version = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The information key.
     */

	public static String infoKey = Strings.StringDecoder.decode(new byte[]{}, "");

	public static String typeKey = Strings.StringDecoder.decode(new byte[]{}, "");

	public static String versionKey = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The heartbeat key.
     */

	public final static String heartbeatKey = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The dictionary key.
     */

	public final static String dictKey = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The protocols key.
     */

	public final static String protosKey = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The version key.
     */

	public final static String versionTag = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The server key.
     */

	public final static String serverKey = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The client key.
     */

	public final static String clientKey = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The user key.
     */

	public static String userKey = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The code key.
     */

	public final static String codeKey = Strings.StringDecoder.decode(new byte[]{}, "");

    /**
     * The success code.
     */

    public final static int CODE_SUCCESS = 200;

    /**
     * The server error code.
     */

    public final static int CODE_SERVER_ERROR = 500;

    /**
     * The not implemented code.
     */

    public final static int CODE_NOT_IMPLEMENTED = 501;

    /**
     * Builds the client info JSON object.
     */

    public static JSONObject buildClientInfo() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject clientInfo = new JSONObject();
        clientInfo.put(typeKey, libraryName);
        clientInfo.put(versionKey, version);
        JSONObject user = new JSONObject();
        jsonObject.put(infoKey, clientInfo);
        jsonObject.put(userKey, user);
        return jsonObject;
    }

}
