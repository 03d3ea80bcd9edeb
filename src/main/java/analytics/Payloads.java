package analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The events the facade logs, each one a JSON object of its names and values. */
public class Payloads {

    public static class JsonPayload {
        private final JSONObject json = new JSONObject();

        JsonPayload(Object... namesAndValues) {
            try {
                for (int i = 0; i < namesAndValues.length; i += 2) {
                    json.put((String) namesAndValues[i], namesAndValues[i + 1]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public JSONObject toJSONObject() {
            return json;
        }
    }

    public static class StringPair extends JsonPayload {
        public StringPair(String key, String value) {
            super(key, value);
        }
    }

    public static class StringPairEx extends JsonPayload {
        public StringPairEx(String key, String value) {
            super(key, value);
        }
    }

    public static class EmptyEvent extends JsonPayload {
    }

    public static class IntValue extends JsonPayload {
        public IntValue(String name, int value) {
            super(name, value);
        }
    }

    public static class StringEvent extends JsonPayload {
        public StringEvent(String name, String value) {
            super(name, value);
        }
    }

    public static class NamedMap extends JsonPayload {
        public NamedMap(String name, Map<String, Object> values) {
            super(name, values == null ? null : new JSONObject(values));
        }
    }

    public static class JsonEvent extends JsonPayload {
        public JsonEvent(String name, JSONObject json) {
            super(name, json);
        }
    }

    public static class CheckedNameValue extends JsonPayload {
        public CheckedNameValue(String name, String value) {
            super(name, value);
        }
    }

    public static class NetworkInfo2 extends JsonPayload {
        public NetworkInfo2(String category, String action, String label, String orderId, String product, double value,
                            String productName, String sku, String userId, String paymentCountry) {
            this(category, action, label, orderId, product, value, productName, sku, userId, paymentCountry, null, null);
        }

        public NetworkInfo2(String category, String action, String label, String orderId, String product, double value,
                            String productName, String sku, String userId, String paymentCountry, String membership, String vipClass) {
            super("category", category, "action", action, "label", label, "order_id", orderId, "product", product,
                    "value", value, "product_name", productName, "sku", sku, "user_id", userId,
                    "payment_country", paymentCountry, "membership", membership, "vip_class", vipClass);
        }
    }
}
