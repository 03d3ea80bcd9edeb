/*
 * Holds one shared copy of server-sent settings and credentials, filled either by update from a
 * fresh Response or lazily from files read through CommonUtil.loadFile. update merges the new
 * parts into the instance, inflates a URL from the credentials, then passes partner tokens and
 * event lists on to the tracking and Analytics calls. saveConfig writes price and receipt data
 * from a JSON string to files. The typed getters read flag values from the cached settings and
 * load the saved payload on first use.
 */
package config;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.GsonHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import model.Response;
import response.SyncData;
import analytics.Analytics;
import Strings.StringDecoder;
import utils.AppInfo;
import util.CommonUtil;

public class RemoteConfig {
    private static String TAG = "";
    /**
     * Created in the static block after TAG is set, so getInstance never returns null.
     */
    private static final RemoteConfig INSTANCE;
    /**
     * payload and credentials start null and are filled by update or, on first read, from saved
     * files; update replaces them only with parts that pass its checks.
     */
    private SyncData.Payload payload = null;
    private Response.Credentials credentials = null;
    /**
     * Holds the last non-empty string inflated from credentials.zip and stays empty until that
     * step succeeds.
     */
    private String marketUrl = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        INSTANCE = new RemoteConfig();
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A new payload is built only when settings are present, and credentials are replaced only
     * when both appId and zip are non-empty, so a partial response keeps the earlier values.
     */
    public void update(Response data) {
        // A response without data changes nothing and sends no events.
        if (data.data == null) {
            return;
        }
        if (((Response.Data) data.data).settings != null) {
            SyncData.Payload payload = new SyncData.Payload();
            payload.settings = ((Response.Data) data.data).settings;
            payload.token = ((Response.Data) data.data).token;
            this.payload = payload;
        }
        if (((Response.Data) data.data).credentials != null && !TextUtils.isEmpty(((Response.Data) data.data).credentials.appId) && !TextUtils.isEmpty(((Response.Data) data.data).credentials.zip)) {
            this.credentials = ((Response.Data) data.data).credentials;
        }
        // Reads this.credentials, not the response, so a URL is derived again from credentials
        // kept from an earlier call even when this response has none.
        if (this.credentials != null && !TextUtils.isEmpty(this.credentials.zip)) {
            String url = CommonUtil.inflateBase64(this.credentials.zip);
            // marketUrl is only overwritten by a non-empty result, and it is logged only in debug
            // builds.
            if (!TextUtils.isEmpty(url)) {
                this.marketUrl = url;
                if (AppInfo.isDebug(AppState.getContext())) {
                    Log.v(TAG, this.marketUrl);
                }
            }
        }
        // Loads the saved payload when neither this response nor memory supplied one, so the event
        // steps below can still work from the saved file.
        getConfigData();
        if (this.payload != null && this.payload.settings != null && this.payload.settings.partnerParams != null && !this.payload.settings.partnerParams.isEmpty()) {
            try {
                // Maps each partner key to one entry of its inner map, looked up by a decoded key;
                // for example {a:{k:t1}} gives {a:t1}, where k is that key. A missing inner key
                // puts null in the map, and any exception, such as a null inner map, drops every
                // token.
                Iterator<Map.Entry<String, Map<String, String>>> it = this.payload.settings.partnerParams.entrySet().iterator();
                Map<String, String> map = new HashMap<>();
                while (it.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = it.next();
                    map.put(entry.getKey(), entry.getValue().get(StringDecoder.decode(new byte[]{}, "")));
                }
                if (!map.isEmpty()) {
                    com.appsflyer.AdjustTracker.setEventTokens(map);
                }
            } catch (Exception e) {
            }
        }
        // Events go to Analytics only when the collection is non-empty; otherwise a decoded
        // message is logged.
        if (this.payload != null && this.payload.settings != null && this.payload.settings.events != null && !this.payload.settings.events.isEmpty()) {
            Analytics.getInstance().sendEvents(this.payload.settings.events);
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        // adjustEvents are serialized with the shared Gson instance and passed on as one JSON
        // string.
        if (this.payload != null && this.payload.settings != null && this.payload.settings.adjustEvents != null && !this.payload.settings.adjustEvents.isEmpty()) {
            Analytics.getInstance().sendAdjustEvents(GsonHolder.gson().toJson(this.payload.settings.adjustEvents));
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Each part has its own try, so a failure in the price part still lets the receipt part run,
     * while a failure to parse dataStr or to find the nested object skips both parts.
     */
    public void saveConfig(String dataStr) {
        try {
            JSONObject data = new JSONObject(dataStr).getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            try {
                if (data.has(StringDecoder.decode(new byte[]{}, "")) && data.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONObject priceObj = data.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    String currency = data.getString(StringDecoder.decode(new byte[]{}, ""));
                    // An empty currency means nothing is written, even when the price object
                    // exists.
                    if (!TextUtils.isEmpty(currency)) {
                        JSONObject valueJson = new JSONObject();
                        valueJson.put(StringDecoder.decode(new byte[]{}, ""), priceObj);
                        valueJson.put(StringDecoder.decode(new byte[]{}, ""), currency);
                        String value = valueJson.toString();
                        if (!TextUtils.isEmpty(value)) {
                            CommonUtil.saveFile(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), value, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The whole receipt object is written, but only when both decoded keys exist and
                // the first one's string is non-empty.
                if (data.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONObject receiptObj = data.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    if (receiptObj.has(StringDecoder.decode(new byte[]{}, "")) && receiptObj.has(StringDecoder.decode(new byte[]{}, ""))) {
                        String rdata = receiptObj.getString(StringDecoder.decode(new byte[]{}, ""));
                        if (!TextUtils.isEmpty(rdata)) {
                            String receipt = receiptObj.toString();
                            if (!TextUtils.isEmpty(receipt)) {
                                CommonUtil.saveFile(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), receipt, true);
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * When no payload is in memory, the file is read on every call until one parses; a missing or
     * invalid file leaves payload null, so the next call reads it again.
     */
    public SyncData.Payload getConfigData() {
        if (this.payload == null) {
            this.payload = loadPayload();
        }
        return this.payload;
    }

    /**
     * Loads the saved bundle on first use; update never calls this and checks only the in-memory
     * credentials.
     */
    public Response.Credentials getCredentials() {
        if (this.credentials == null) {
            this.credentials = loadBundle();
        }
        return this.credentials;
    }

    /**
     * Reads only the in-memory payload and never loads the file, so it returns 0 until update or
     * getConfigData has filled it.
     */
    public float getNumber() {
        if (this.payload != null && this.payload.settings != null && this.payload.settings.revenue != null) {
            return this.payload.settings.revenue.value;
        }
        return 0.0f;
    }

    /**
     * Yields a payload only when the file is non-empty, parses, and has settings; otherwise it
     * returns null. Gson throws on malformed text, and nothing here catches it.
     */
    private SyncData.Payload loadPayload() {
        SyncData.Payload payload;
        String obj = CommonUtil.loadFile(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(obj) && (payload = GsonHolder.gson().fromJson(obj, SyncData.Payload.class)) != null && payload.settings != null) {
            return payload;
        }
        return null;
    }

    /**
     * Stored credentials must pass the same appId and zip test that update applies to fresh ones.
     */
    private Response.Credentials loadBundle() {
        Response.Credentials credentials;
        String obj = CommonUtil.loadFile(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(obj) && (credentials = GsonHolder.gson().fromJson(obj, Response.Credentials.class)) != null && !TextUtils.isEmpty(credentials.appId) && !TextUtils.isEmpty(credentials.zip)) {
            return credentials;
        }
        return null;
    }

    public boolean getEnableFunc(String name) {
        return getBooleanValue(name, false);
    }

    /**
     * Accepts true or false text in any case, or a number where exactly 1 means true; for example
     * "TRUE" and 1.0 give true, while 0, 2 and "yes" all give defaultValue rather than false. A
     * missing flag logs its name and returns defaultValue.
     */
    public boolean getBooleanValue(String name, boolean defaultValue) {
        SyncData.Payload pd = getConfigData();
        Map<String, Object> flags = null;
        if (pd != null && pd.settings != null && pd.settings.flags != null) {
            flags = pd.settings.flags;
        }
        if (flags != null && flags.containsKey(name)) {
            String vs = flags.get(name).toString();
            if ("true".equalsIgnoreCase(vs) || "false".equalsIgnoreCase(vs)) {
                return Boolean.parseBoolean(vs);
            }
            try {
                if (Double.parseDouble(vs) == 1.0) {
                    return true;
                }
                return defaultValue;
            } catch (Exception e2) {
                e2.printStackTrace();
                return defaultValue;
            }
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + name);
        return defaultValue;
    }

    /**
     * Parses the value's text form, so a number such as 2.0 and the text "2.5" both work; text
     * that does not parse returns defaultValue.
     */
    public float getNumberValue(String name, float defaultValue) {
        SyncData.Payload pd = getConfigData();
        Map<String, Object> flags = null;
        if (pd != null && pd.settings != null && pd.settings.flags != null) {
            flags = pd.settings.flags;
        }
        if (flags != null && flags.containsKey(name)) {
            String vs = flags.get(name).toString();
            try {
                return Float.parseFloat(vs);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + name);
        return defaultValue;
    }

    /**
     * Returns the value's toString form, so a Double 1.0 comes back as "1.0"; a key mapped to null
     * throws inside the try and returns defaultValue.
     */
    public String getStringValue(String name, String defaultValue) {
        SyncData.Payload pd = getConfigData();
        Map<String, Object> flags = null;
        if (pd != null && pd.settings != null && pd.settings.flags != null) {
            flags = pd.settings.flags;
        }
        if (flags != null && flags.containsKey(name)) {
            try {
                return flags.get(name).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + name);
        return defaultValue;
    }
}
