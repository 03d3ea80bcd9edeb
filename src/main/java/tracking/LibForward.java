package tracking;

import android.app.Activity;
import android.os.Bundle;

import ads.bridge.EventRelay;
import analytics.StoredValues;
import analytics.TrackingSettings;

/**
 * Hands the game Activity's lifecycle on: once session tracking is on, each return to the
 * foreground starts a new session in the game through the relay. Also tells the relay the user's
 * consent (the analytics tracking switch) and id (the one analytics stored at login).
 */
public class LibForward {
    private static final LibForward INSTANCE = new LibForward();
    private boolean sessionTracking = false;
    private boolean inBackground = false;

    public static LibForward getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        inBackground = false;
    }

    public void onActivityResumed(Activity activity) {
        if (sessionTracking && inBackground) {
            EventRelay.getInstance().startSession();
        }
        inBackground = false;
    }

    public void onActivityPaused(Activity activity) {
        inBackground = true;
    }

    public void onActivityDestroyed(Activity activity) {
        inBackground = false;
    }

    public void autoSessionTracking() {
        sessionTracking = true;
    }

    public boolean hasConsent() {
        return TrackingSettings.enabled;
    }

    public String getUserId() {
        return StoredValues.getUserId();
    }
}
