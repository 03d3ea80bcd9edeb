package event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one event bus: listeners register for an event type, and each post reaches every
 * listener of that type at once, on the posting thread.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Map<EventType, CopyOnWriteArrayList<EventListener>> listeners = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    // The bus needs no setup; the start sequence calls this before the parts that register.
    public void init() {
    }

    public void register(EventListener listener, EventType type) {
        listeners.putIfAbsent(type, new CopyOnWriteArrayList<EventListener>());
        listeners.get(type).addIfAbsent(listener);
    }

    public void post(EventType type, Object data) {
        CopyOnWriteArrayList<EventListener> list = listeners.get(type);
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(type, data);
            }
        }
    }
}
