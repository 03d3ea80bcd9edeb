package session;

import android.app.Activity;

/** What SessionTracker tells its listener about the app's activities and sessions. */
public interface SessionCallback {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void afterActivityPaused();

    void onSessionBegin();

    void onSessionEnd(String sessionId, long sessionStartTime, long duration);

    void onActivityDuration(String sessionId, long sessionStartTime, String className, long startTime, long duration);

    void onReportInterval(String sessionId, long sessionStartTime, long lastReportTime, long interval);
}
