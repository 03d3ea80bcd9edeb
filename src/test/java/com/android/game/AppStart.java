package com.android.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): runs the app under Robolectric, the host. The Application is
 * created, then the launcher Activity is created, started and resumed, posted work runs for a few
 * seconds, and the app's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        com.appsflyer.QcjUOWk_qcat_2.init(RuntimeEnvironment.getApplication(), "");
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + "/" + item.tag + ": " + item.msg);
        }
    }
}
