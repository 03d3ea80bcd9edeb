package platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static util.Fields.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.android.game.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dialog.PromptDialog;
import event.EventBus;
import event.EventListener;
import event.EventType;
import util.Configs;
import playbilling.BillingState;

/** The platform manager as the launcher Activity drives it, in the default (external) mode. */
@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {
    private final PlatformManager platform = PlatformManager.getInstance();

    @Test
    public void lifecycleReachesBillingTheBusAttributionAndErrors() {
        final List<EventType> posted = new ArrayList<>();
        EventListener recorder = (type, data) -> posted.add(type);
        EventBus.getInstance().register(recorder, EventType.APP_RESUMED);
        EventBus.getInstance().register(recorder, EventType.APP_PAUSED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        assertSame(billing.BillingManager.getInstance(), BillingState.callback);
        assertTrue(Adjust.resumed);
        com.appsflyer.ErrorReporter.reportError("lost");
        controller.pause();
        assertFalse(Adjust.resumed);
        assertTrue(posted.indexOf(EventType.APP_PAUSED) > posted.indexOf(EventType.APP_RESUMED));
        assertEquals("MainActivity: lost", ShadowLog.getLogsForTag("ErrorReport").get(0).msg);
    }

    @Test
    public void umengFunnelCopiesFirstRunEventsAndCapsDurations() throws Exception {
        set(PlatformManager.class, "firstRun", true);
        MobclickAgent.events.clear();
        platform.onPageStart();
        platform.trackLaunchEvent();
        assertEquals(4, MobclickAgent.events.size());

        set(PlatformManager.class, "firstRun", false);
        MobclickAgent.events.clear();
        platform.onEventStart();
        set(platform, "eventStartTime", System.currentTimeMillis() - 90000);
        platform.onEventEnd();
        assertEquals(List.of("", " {} 60000", ""), MobclickAgent.events);
    }

    @Test
    public void configAndTimeComeFromTheServersConfig() throws Exception {
        Configs.fetch("{\"settings\":{\"revenue\":{\"value\":1.5},\"flags\":{\"shop\":\"true\"}}}");

        assertTrue(platform.isConfigReady());
        assertEquals("{\"revenue\":{\"value\":1.5},\"flags\":{\"shop\":\"true\"}}", platform.getConfigText());
        assertEquals(1.5f, platform.getConfigFloat(), 0);
        assertEquals(1.5f, platform.getConfigNumber(), 0);
        assertTrue(platform.getEnableFunc("shop"));
        assertEquals("1.0", platform.getConfigVersion());
        assertEquals(System.currentTimeMillis(), platform.getTimestamp(), 1000);
    }

    @Test
    public void promptDialogOpensTheStoreAndOnceCancelledStaysAway() throws Exception {
        set(PromptDialog.getInstance(), "cancelled", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        platform.showPrompt("A new version is out", false, "com.example.next", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.example.next", store.getDataString());

        platform.showPrompt("Still there", false, "", "https://example.com/");
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        second.cancel();
        ShadowLooper.idleMainLooper();
        platform.showPrompt("Again", false, "", "");
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }
}
