package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.game.GameStartTest;
import com.appsflyer.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import connection.ConnectionManager.ConnectionState;
import event.EventBus;
import event.EventListener;
import event.EventType;
import server.GameServer;
import analytics.TrackingSettings;
import util.Stores;
import util.Waits;

/**
 * The reconnect policy over the real socket client, whose setting points at a closed port: each
 * connect is refused, and the policy decides when the next one comes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectManagerTest {
    private final ReconnectManager manager = ReconnectManager.getInstance();
    private int connects;
    private int refusals;

    private final EventListener counter = new EventListener() {
        @Override
        public void onEvent(EventType type, Object data) {
            if (data == ConnectionState.CONNECTING) {
                connects++;
            } else if (data == ConnectionState.DISCONNECTED) {
                refusals++;
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        Stores.reset();
        AppState.init(new GameStartTest.Device()); // answers the hidden connectivity service name
        // the app's own connect at its start is not the policy's: close it before counting
        SocketClient.getInstance().close();
        ShadowLooper.idleMainLooper();
        EventBus.getInstance().register(counter, EventType.CONNECTION_STATE_CHANGED);
        manager.init();
        AppState.inForeground = true;
    }

    @After
    public void tearDown() {
        AppState.inForeground = false;
        manager.resetBackoff();
    }

    @Test
    public void reconnectsWhenResumedAndOnNetworkChangeOnlyInForegroundAndOnline() throws Exception {
        AppState.inForeground = false;
        manager.onResume();
        ShadowLooper.idleMainLooper();
        assertEquals(0, connects);

        AppState.inForeground = true;
        manager.onResume();
        Waits.until(() -> refusals == 1);
        assertEquals(1, connects);

        EventBus.getInstance().post(EventType.NETWORK_CHANGED, false);
        EventBus.getInstance().post(EventType.NETWORK_CHANGED, true);
        Waits.until(() -> refusals == 2);
        assertEquals(2, connects);

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        manager.onResume();
        EventBus.getInstance().post(EventType.CONNECTION_CHECK, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(2, connects);
    }

    @Test
    public void backOffDoublesFromOneSecondUpToAMinute() throws Exception {
        manager.onResume();
        int tries = 0;
        for (int seconds : new int[]{1, 2, 4, 8, 16, 32, 60, 60}) {
            final int refused = ++tries;
            Waits.until(() -> refusals == refused);
            ShadowLooper.idleMainLooper(seconds * 1000L - 1, TimeUnit.MILLISECONDS);
            assertEquals(tries, connects);
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertEquals(tries + 1, connects);
        }
    }

    @Test
    public void trackingStoppedOfflineStartsAgainOnceReconnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("sdk.disableTrackingWhenOffline", true);
        manager.onResume();
        Waits.until(() -> refusals == 1);
        assertFalse(TrackingSettings.enabled);

        GameServer server = new GameServer(0);
        System.setProperty("ks.server.game", server.address());
        try {
            manager.onResume();
            Waits.until(() -> TrackingSettings.enabled);
        } finally {
            SocketClient.getInstance().close();
            server.close();
            System.setProperty("ks.server.game", "127.0.0.1:9");
        }
    }
}
