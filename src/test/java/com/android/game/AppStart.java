package com.android.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import connection.ConnectionManager;
import server.GameServer;
import util.Waits;

/**
 * The start command (see README): runs the app under Robolectric, the host. The Application is
 * created, then the launcher Activity is created, started and resumed, posted work runs for a few
 * seconds, and the app's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer(0);
        System.setProperty("ks.server.game", server.address());
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectionManager.getInstance().connect(); // com.appsflyer.SdkInitializer starts it once that builds
        Waits.until(() -> ConnectionManager.getInstance().getState() == ConnectionManager.ConnectionState.READY);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + "/" + item.tag + ": " + item.msg);
        }
        server.close();
    }
}
