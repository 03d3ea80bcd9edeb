package analytics;

import com.appsflyer.AdjustTracker;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Map;


/**
 * Sends the events that the remote config lists. Each event is a map of values, logged as one map
 * event under its "name" value; the Adjust events come as the JSON of such maps, each tracked
 * through the Adjust wrapper under its name.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void sendEvents(List<Map<String, Object>> events) {
        for (Map<String, Object> event : events) {
            AnalyticsFacade.logMapEvent(String.valueOf(event.get("name")), event);
        }
    }

    public void sendAdjustEvents(String json) {
        try {
            JSONArray events = new JSONArray(json);
            for (int i = 0; i < events.length(); i++) {
                AdjustTracker.trackMappedEvent(events.getJSONObject(i).optString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
