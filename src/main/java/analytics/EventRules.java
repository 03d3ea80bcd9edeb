package analytics;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

/** Which checked events may go out: those whose values an event payload can carry. */
public class EventRules {

    public static class Validator {
        private static final Validator INSTANCE = new Validator();

        public static Validator getInstance() {
            return INSTANCE;
        }

        public boolean validateEvent(String name, Map<String, Object> values) {
            if (values == null) {
                return false;
            }
            for (Object value : values.values()) {
                if (JSONObject.wrap(value) == null) {
                    return false;
                }
            }
            return true;
        }

        public boolean validateNameValue(String name, String value) {
            return !TextUtils.isEmpty(value);
        }
    }
}
