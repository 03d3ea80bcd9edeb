package analytics;

/** Where the analytics facade hands its events: queued, then uploaded as the sink can. */
public interface EventReporter {
    void enqueue(String type, Payloads.JsonPayload payload, boolean immediate);

    void resetFailures();

    void onFlushRequested();

    void setUploadEnabled(boolean enabled);

    void restartFlushTimer();

    void onResume();

    void onPause();
}
