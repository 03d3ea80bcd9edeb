package platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.game.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import bridge.JSBridge;
import connection.ConnectionManager;
import connection.SocketClient;
import event.EventBus;
import event.EventType;
import protocol.ServerMessage;
import server.GameServer;
import util.Fields;
import util.Waits;
import playbilling.BillingState;

/** The rules the platform rests on: the mode switch, the first-run flag and the pMax id list. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
    private GameServer server;

    @After
    public void tearDown() throws Exception {
        SocketClient.getInstance().close();
        if (server != null) {
            server.close();
        }
        System.setProperty("ks.server.game", "127.0.0.1:9");
    }

    @Test
    public void theManifestSwitchPicksTheBillingManager() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(billing.BillingManager.getInstance(), BillingState.callback);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("feature.internalMode", true);
        assertTrue(PlatformManager.getInstance().isInternalMode());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(services.PurchaseManager.getInstance(), BillingState.callback);
    }

    @Test
    public void theFirstRunIsReadOnceAndThenStoredAsOver() throws Exception {
        Fields.set(PlatformManager.class, "firstRun", null);
        assertTrue(PlatformManager.getInstance().isFirstRun());
        assertTrue(PlatformManager.getInstance().isFirstRun());
        Fields.set(PlatformManager.class, "firstRun", null);
        assertFalse(PlatformManager.getInstance().isFirstRun());
    }

    @Test
    public void onlyAWholeIdListAsksTheServerForItems() throws Exception {
        server = new GameServer(0);
        System.setProperty("ks.server.game", server.address());
        final List<String> answers = new ArrayList<>();
        EventBus.getInstance().register((type, data) -> answers.add(((ServerMessage) data).body), EventType.SOCKET_MESSAGE);
        ConnectionManager.getInstance().connect();
        Waits.until(() -> ConnectionManager.getInstance().isReady());
        String key = Strings.StringDecoder.decode(new byte[]{80, 14, 90, 87, 104, 10, 87, 18}, "");

        JSBridge.pMaxGetConfig("{\"" + key + "\":[]}");
        JSBridge.pMaxGetConfig("{\"" + key + "\":[\"3\",7]}");
        JSBridge.pMaxGetConfig("{\"" + key + "\":[3,7]}");
        Waits.until(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).contains("[3,7]"));

        // the game's pMax events go the same way
        JSBridge.pMaxCreate(7, "unit", "");
        JSBridge.stuffCreate(2, "stuff");
        Waits.until(() -> answers.size() == 3);
        assertTrue(answers.get(1).contains("\"eventId\":7") && answers.get(2).contains("\"value\":\"stuff\""));
    }
}
