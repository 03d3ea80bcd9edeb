package event;

/**
 * The events posted on the {@link EventBus}.
 */
public enum EventType {
    APP_RESUMED,
    APP_PAUSED,
    NETWORK_CHANGED,
    STATE_CHANGED,
    HEARTBEAT,
    CONNECTION_STATE_CHANGED,
    CONNECTION_CHECK,
    IDLE,
    SOCKET_MESSAGE,
    SOCKET_STATE,
    PURCHASES_UPDATED
}
