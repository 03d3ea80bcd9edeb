package event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Register, post, receive on the app's one bus. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void postReachesTheListenersOfItsTypeOnce() {
        final List<String> received = new ArrayList<>();
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(EventType type, Object data) {
                received.add(type + " " + data);
            }
        };
        EventBus bus = EventBus.getInstance();
        bus.init();
        bus.register(listener, EventType.NETWORK_CHANGED);
        bus.register(listener, EventType.NETWORK_CHANGED);
        bus.register(listener, EventType.CONNECTION_CHECK);

        bus.post(EventType.NETWORK_CHANGED, true);
        bus.post(EventType.APP_PAUSED, null);
        bus.post(EventType.CONNECTION_CHECK, null);

        assertEquals(List.of("NETWORK_CHANGED true", "CONNECTION_CHECK null"), received);
    }
}
