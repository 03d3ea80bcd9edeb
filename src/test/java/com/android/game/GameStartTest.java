package com.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.MAWIZnW_qcat_2;
import com.appsflyer.SdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import EldeLin.PlayStore;
import EldeLin.ReferrerManager;
import ads.bridge.CurrentActivityHolder;
import connection.ConnectionManager;
import cwaDswn_qcat.SocketClient;
import layaair.game.browser.ExportJavaFunction;
import server.GameServer;
import util.Stores;
import util.Waits;
import welraTia.BillingFacade;

/** The app's start: the Application's listener and the launcher set the game side going; the game's ready call starts the rest. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void theAppAndItsLauncherSetTheGameSideGoing() throws Exception {
        GameServer server = new GameServer(0);
        System.setProperty("ks.server.game", server.address());
        try {
            Stores.reset();
            // The SDK initializer runs once a process: start the app's listener afresh, as SDKApplication does.
            Field started = SdkInitializer.class.getDeclaredField("started");
            started.setAccessible(true);
            started.set(null, false);
            Adjust.config = null;
            new GameApplication().onCreate(RuntimeEnvironment.getApplication());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            assertSame(RuntimeEnvironment.getApplication(), MAWIZnW_qcat_2.getContext());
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
}
