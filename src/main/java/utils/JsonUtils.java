package utils;

import org.json.JSONObject;

/**
 * JSON getters that give the default when the key is missing.
 */
public class JsonUtils {

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defValue) {
        return jsonObject.optBoolean(key, defValue);
    }

    public static String getString(JSONObject jsonObject, String key, String defValue) {
        return jsonObject.optString(key, defValue);
    }
}
