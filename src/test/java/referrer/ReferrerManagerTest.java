package referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.game.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import bridge.JSBridge;
import util.Stores;
import util.Waits;

/**
 * The install referrer, read from the Play Store's service once the game is ready, stored and
 * reported. Its analytics event has a hidden name ("") and is dropped by the facade; Umeng gets
 * the referrer's parameters, whose hidden names match none.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferrerManagerTest {

    @Test
    public void theReferrerIsStoredAndReportedOnce() throws Exception {
        Stores.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        PlayStore.install("utm_source=ads&utm_campaign=spring");
        MobclickAgent.events.clear();
        JSBridge.init("");
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        Waits.until(() -> !ReferrerManager.getInstance().getInstallReferrer().isEmpty());
        assertEquals("utm_source=ads&utm_campaign=spring", ReferrerManager.getInstance().getInstallReferrer());
        assertEquals(1, MobclickAgent.events.size());
        assertTrue(MobclickAgent.events.get(0).endsWith("{}"));
    }
}
