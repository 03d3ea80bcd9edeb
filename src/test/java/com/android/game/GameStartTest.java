package com.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adjust.sdk.Adjust;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppState;
import com.appsflyer.SdkInitializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import billing.BillingManager;
import referrer.PlayStore;
import referrer.ReferrerManager;
import ads.bridge.CurrentActivityHolder;
import connection.ConnectionManager;
import connection.ConnectionManager.ConnectionState;
import connection.SocketClient;
import event.EventBus;
import event.EventListener;
import event.EventType;
import layaair.game.browser.ExportJavaFunction;
import server.GameServer;
import util.Fields;
import util.Stores;
import util.Waits;
import playbilling.BillingFacade;

/** The app's start: the Application's listener and the launcher set the game side going; the game's ready call starts the rest. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private static final String HIDDEN = Strings.StringDecoder.decode(new byte[]{}, "");

    /** A device that answers the code's hidden connectivity service name. */
    public static class Device extends Application {
        public Device() {
            attachBaseContext(RuntimeEnvironment.getApplication());
        }

        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(HIDDEN.equals(name) ? Context.CONNECTIVITY_SERVICE : name);
        }
    }

    /** The host starts the app's listener afresh, as SDKApplication does once a process. */
    public static void startApp(Application app) throws Exception {
        Stores.reset();
        Fields.set(SdkInitializer.class, "started", false);
        new GameApplication().onCreate(app);
    }

    /** The network goes off or comes back, and the system says so. */
    static void network(boolean on, NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on ? info : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void theAppAndItsLauncherSetTheGameSideGoing() throws Exception {
        GameServer server = new GameServer(0);
        System.setProperty("ks.server.game", server.address());
        try {
            Adjust.config = null;
            startApp(RuntimeEnvironment.getApplication());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            assertSame(RuntimeEnvironment.getApplication(), AppState.getContext());
            assertNotNull(Adjust.config);
            assertSame(activity, CurrentActivityHolder.getInstance().getActivity());
            assertTrue(AppLovinSdk.getInstance(activity).isInitialized());
            Waits.until(() -> BillingFacade.isBillingInitSuccess() && ConnectionManager.getInstance().isReady());

            // The game's script says it is ready: the install referrer is read.
            PlayStore.install("utm_source=start");
            final String[] referrer = new String[1];
            ReferrerManager.getInstance().setListener(value -> referrer[0] = value);
            ExportJavaFunction.call("bridge.JSBridge", "init", "");
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Waits.until(() -> referrer[0] != null);
            assertEquals("utm_source=start", referrer[0]);
        } finally {
            ReferrerManager.getInstance().setListener(null);
            SocketClient.getInstance().close();
            server.close();
            System.setProperty("ks.server.game", "127.0.0.1:9");
        }
    }

    @Test
    public void aFreshInstallsFirstStartIsTheDaysFirstAndASecondStartThatDayIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        startApp(app);
        assertTrue(AppState.isFirstRunToday());
        startApp(app);
        assertFalse(AppState.isFirstRunToday());
    }

    @Test
    public void theNetworkComingBackReconnectsAndTheServersPushesReachBilling() throws Exception {
        GameServer server = new GameServer(0);
        System.setProperty("ks.server.game", server.address());
        final List<Object> pushes = new ArrayList<>();
        EventListener recorder = (type, data) -> pushes.add(type);
        for (EventType type : EventType.values()) {
            EventBus.getInstance().register(recorder, type);
        }
        try {
            startApp(new Device());
            Robolectric.buildActivity(MainActivity.class).setup();
            Waits.until(() -> ConnectionManager.getInstance().isReady());

            // a push reaches the bus under the event that external mode's billing hears
            server.push("onPurchase", new JSONObject().put("orderId", 1));
            Waits.until(() -> pushes.contains(EventType.SOCKET_MESSAGE));
            Map<?, ?> listeners = (Map<?, ?>) Fields.get(EventBus.getInstance(), "listeners");
            assertTrue(((List<?>) listeners.get(EventType.SOCKET_MESSAGE)).contains(BillingManager.getInstance()));

            // kicked while offline, the connection comes back with the network
            NetworkInfo info = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            network(false, info);
            server.kick();
            Waits.until(() -> ConnectionManager.getInstance().getState() == ConnectionState.KICKED);
            network(true, info);
            Waits.until(() -> ConnectionManager.getInstance().isReady());
        } finally {
            SocketClient.getInstance().close();
            server.close();
            System.setProperty("ks.server.game", "127.0.0.1:9");
        }
    }

    @Test
    public void aResumeAfterARetryFellInTheBackgroundConnects() throws Exception {
        final int[] connects = new int[1];
        EventBus.getInstance().register((type, data) -> connects[0] += data == ConnectionState.CONNECTING ? 1 : 0,
                EventType.CONNECTION_STATE_CHANGED);
        startApp(new Device()); // the game server's setting is a closed port: each connect is refused
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> ConnectionManager.getInstance().needsReconnect());
        launcher.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int before = connects[0];
        launcher.resume();
        Waits.until(() -> connects[0] > before);
    }
}
