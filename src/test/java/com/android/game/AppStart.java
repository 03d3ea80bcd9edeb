package com.android.game;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.sdk.ks.sdktools.sdk.SDKController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import connection.ConnectionManager;
import server.BillingServer;
import server.ConfigServer;
import server.GameServer;
import server.SdkApiServer;
import server.SdkServiceServer;
import util.Waits;

/**
 * The start command (see README): runs the app under Robolectric, the host. The Application is
 * created (the game side starts), then the launcher Activity is created, started and resumed (the
 * KS SDK inits against its account servers' stand-ins), the guest logs in, the game server's
 * stand-in logs the player in, the game's script says it is ready, posted work runs for a few
 * seconds, and the app's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static GameServer server;
    private static BillingServer billing;

    /** The stand-ins start, and the settings point at them, before the host creates the Application. */
    @BeforeClass
    public static void servers() throws Exception {
        server = new GameServer(0);
        billing = new BillingServer(); // external mode's billing server and Play sell one product
        billing.sell(1, "gems", false);
        BillingClient.addProduct(new SkuDetails("gems", "inapp", "$0.99", 990000, "USD", "Gems"));
        System.setProperty("ks.server.billing", billing.start());
        System.setProperty("ks.server.game", server.address());
        System.setProperty("ks.server.a", new SdkApiServer().start());
        System.setProperty("ks.server.b", new SdkServiceServer().start());
        // The config server serves a flag, an event, an Adjust event and its token, and credentials.
        System.setProperty("ks.server.config", new ConfigServer("{\"token\":\"demo\",\"settings\":{"
                + "\"partnerParams\":{\"level_up\":{\"\":\"tok-level\"}},\"events\":[{\"name\":\"welcome\"}],"
                + "\"adjustEvents\":[{\"name\":\"level_up\"}],\"flags\":{\"shop\":\"true\"}},\"credentials\":"
                + "{\"appId\":\"demo\",\"zip\":\"eJzLKCkpKLbS1y8uyS9K1UutSMwtyEnVT0/MTQUAhT0J3A==\"}}").start());
    }

    @Test
    public void start() throws Exception {
        // A device's network has a name, which the KS account client reads; Robolectric's has none.
        Shadows.shadowOf(((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).setExtraInfo("WIFI");
        // The ads' SDK keys, which the SDK initializer reads from a hidden setting (ad SDKs are stand-ins).
        ads.AdsManager.getInstance().initialize(RuntimeEnvironment.getApplication(), java.util.Collections.singletonMap("", "demo-key"));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3);
        SDKController.Instance().appsFlyer_login(activity);
        run(3);
        Waits.until(() -> ConnectionManager.getInstance().getState() == ConnectionManager.ConnectionState.READY);
        // Adjust's attribution arrives: the app fetches the server's config.
        com.adjust.sdk.Adjust.setAttribution(new com.adjust.sdk.AdjustAttribution());
        // The game's script says it is ready through the engine; the install referrer is read.
        referrer.PlayStore.install("utm_source=appstart");
        layaair.game.browser.ExportJavaFunction.call("bridge.JSBridge", "init", "");
        run(1);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + "/" + item.tag + ": " + item.msg);
        }
        server.close();
        billing.stop();
    }

    /** Runs posted work while the SDK's threads talk to the servers. */
    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
