package analytics;

import java.util.ArrayList;
import java.util.List;

import analytics.EventReporter;

/** The sink when the report key is not the app's own: events are kept here and never uploaded. */
class EventQueue implements EventReporter {
    final List<Payloads.JsonPayload> events = new ArrayList<>();

    @Override
    public void enqueue(String type, Payloads.JsonPayload payload, boolean immediate) {
        events.add(payload);
    }

    @Override
    public void resetFailures() {
    }

    @Override
    public void onFlushRequested() {
    }

    @Override
    public void setUploadEnabled(boolean enabled) {
    }

    @Override
    public void restartFlushTimer() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
