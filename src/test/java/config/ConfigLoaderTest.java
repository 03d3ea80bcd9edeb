package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.android.game.GameStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import layaair.game.browser.ExportJavaFunction;
import platform.PlatformManager;
import server.ConfigServer;
import util.Fields;
import util.Waits;

/** The server's config fetched as the app does on an attribution change, and read by the game. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private final ConfigServer server = new ConfigServer("{\"token\":\"t\",\"settings\":{"
            + "\"partnerParams\":{\"level_up\":{\"\":\"tok-served\"}},\"flags\":{\"greeting\":\"served\"}}}");

    @Before
    public void setUp() throws Exception {
        // the config of an earlier test in this process is gone, as in a new app
        Fields.set(RemoteConfig.getInstance(), "payload", null);
        Fields.set(ConfigLoader.getInstance(), "payload", null);
        System.setProperty("ks.server.config", server.start());
    }

    @After
    public void tearDown() {
        System.setProperty("ks.server.config", "");
        server.stop();
    }

    @Test
    public void theGameReadsTheServedConfigAndMappedEventsReachAdjust() throws Exception {
        // The app starts afresh; then Adjust's attribution arrives.
        GameStartTest.startApp(RuntimeEnvironment.getApplication());
        Adjust.setAttribution(new AdjustAttribution());
        Waits.until(PlatformManager.getInstance()::isConfigReady);

        assertEquals("served", ExportJavaFunction.call("bridge.JSBridge", "getStringValue", "greeting", "none"));
        Adjust.events.clear();
        ExportJavaFunction.call("bridge.JSBridge", "logEvent", "level_up");
        assertEquals("tok-served", Adjust.events.get(0).eventToken);
    }

    @Test
    public void aFailingHostLeavesTheDefaults() throws Exception {
        server.fail = true;
        PlatformManager.getInstance().refreshConfig();
        Waits.until(() -> !ShadowLog.getLogsForTag("ConfigLoader").isEmpty());

        assertEquals("no config: no host answered", ShadowLog.getLogsForTag("ConfigLoader").get(0).msg);
        assertFalse(PlatformManager.getInstance().isConfigReady());
        assertEquals("none", ExportJavaFunction.call("bridge.JSBridge", "getStringValue", "greeting", "none"));
    }
}
