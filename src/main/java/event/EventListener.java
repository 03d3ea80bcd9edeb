package event;

/**
 * Receives the events it is registered for on the {@link EventBus}.
 */
public interface EventListener {
    void onEvent(EventType type, Object data);
}
