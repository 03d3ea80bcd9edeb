/*
 * Callbacks a tracker receives for lifecycle and visibility changes, and for tracked events that
 * carry a JSON payload and an immediate flag.
 */
package analytics;

public interface TrackerLifecycle
{
    void onStart();

    void onVisibilityChanged(boolean visible);

    void onStop();

    void onResume();

    void onPause();

    void onTrackEvent(String eventName, Payloads.JsonPayload payload, boolean immediate);

    void onDestroy();
}
