package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static util.Fields.get;
import static util.Fields.set;

import android.app.Application;
import android.os.HandlerThread;

import com.android.game.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import session.SessionTracker;
import util.CommonUtil;
import util.Stores;

/**
 * The analytics facade started as the app starts it, with its real uploader and session tracker.
 * Every hidden key and name reads as "": the stored values share one key, so the uploader never
 * holds a user id and a version at once and keeps its events queued; events and session reports
 * whose hidden name is "" are dropped by the facade's empty-name check.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFacadeTest {
    static final String HIDDEN = Strings.StringDecoder.decode(new byte[]{}, "");

    /** The app as analytics gets it; counts the uploader's network checks, with which each flush starts. */
    public static class App extends Application {
        int networkChecks;

        App() {
            attachBaseContext(RuntimeEnvironment.getApplication());
        }

        @Override
        public Object getSystemService(String name) {
            if (HIDDEN.equals(name)) {
                networkChecks++;
            }
            return super.getSystemService(name);
        }
    }

    private App app;

    /** Analytics keeps static state between the tests of one run: start it afresh. */
    public static void reset() throws Exception {
        Stores.reset();
        set(AnalyticsFacade.class, "sink", null);
        set(SessionTracker.class, "isInit", false);
        MobclickAgent.events.clear();
    }

    /** The JSON of each event the facade's sink holds. */
    public static List<String> queued() throws Exception {
        Object sink = get(AnalyticsFacade.class, "sink");
        List<String> events = new ArrayList<>();
        if (sink instanceof EventQueue) {
            for (Payloads.JsonPayload payload : ((EventQueue) sink).events) {
                events.add(payload.toJSONObject().toString());
            }
            return events;
        }
        for (Object event : new ArrayList<>((List<?>) get(sink, "pendingEvents"))) {
            events.add(((Payloads.JsonPayload) get(event, "properties")).toJSONObject().toString());
        }
        return events;
    }

    /** Runs the work posted so far and tells how many flushes the uploader has run. */
    private int flushes() throws Exception {
        ShadowLooper.idleMainLooper();
        shadowOf(((HandlerThread) get(get(AnalyticsFacade.class, "sink"), "workerThread")).getLooper()).idle();
        return app.networkChecks;
    }

    @Before
    public void setUp() throws Exception {
        reset();
        app = new App();
        AnalyticsFacade.init(app);
    }

    @Test
    public void eventsAreQueuedInTheUploaderAndFlushedAsABatch() throws Exception {
        AnalyticsFacade.logIntEvent("level", 3);
        AnalyticsFacade.logStringEvent("stage", "boss");
        AnalyticsFacade.logMapEvent("map", Collections.singletonMap("a", 1));
        AnalyticsFacade.logJsonEvent("json", new JSONObject("{\"b\":2}"));
        assertEquals(0, flushes());
        AnalyticsFacade.logEventDouble("iap", "buy", "gems", "o1", "p1", 1.5);
        assertEquals(1, flushes());

        assertEquals(Arrays.asList("{\"level\":3}", "{\"stage\":\"boss\"}", "{\"map\":{\"a\":1}}", "{\"json\":{\"b\":2}}",
                "{\"\":{\"\":{}}}",
                "{\"category\":\"iap\",\"action\":\"buy\",\"label\":\"gems\",\"order_id\":\"o1\",\"product\":\"p1\",\"value\":1.5}"),
                queued());
    }

    @Test
    public void loginStoresTheUserAndRequestsAFlush() throws Exception {
        AnalyticsFacade.onLoginSuccess("user-1", "https://game.example/api/");
        assertEquals(1, flushes());
        // user id and server path share the one hidden key: the last written is what is read
        assertEquals("https://game.example/api", StoredValues.getUserId());

        AnalyticsFacade.saveLoginToken(7, "token-7", "https://game.example/api/");
        assertEquals(2, flushes());
        assertEquals("token-7", StoredValues.getUserId());
    }

    @Test
    public void sessionsAreReportedThroughTheFacade() throws Exception {
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        MobclickAgent.events.clear();

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(" {} 30000", ""), MobclickAgent.events);

        activity.pause();
        assertEquals(1, flushes());
        activity.stop();
        String end = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
        assertTrue(end, Long.parseLong(end.substring(" {} ".length())) >= 30000);

        activity.start().resume();
        assertEquals(2, flushes());
    }

    @Test
    public void umengHearsTheStartAndANewSession() throws Exception {
        assertEquals(Collections.singletonList(""), MobclickAgent.events);

        CommonUtil.putAndCommitKey(app, HIDDEN, System.currentTimeMillis() - 31000);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Arrays.asList("", ""), MobclickAgent.events);
    }

    @Test
    public void batchSizeDemandAndTimerStartAFlushWhileEventsStayQueued() throws Exception {
        for (int i = 0; i < 9; i++) {
            AnalyticsFacade.logIntEvent("e" + i, i);
        }
        assertEquals(0, flushes());
        AnalyticsFacade.logIntEvent("e9", 9);
        assertEquals(1, flushes());
        AnalyticsFacade.logIntEventEx("now", 1, true);
        assertEquals(2, flushes());
        AnalyticsFacade.flush();
        assertEquals(3, flushes());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(4, flushes());
        assertEquals(11, queued().size());
    }

    @Test
    public void onlyTheAppsOwnKeyReachesTheUploader() throws Exception {
        assertTrue(AnalyticsFacade.isSdkAvailable());
        reset();
        AnalyticsFacade.init(app, "another key");
        assertFalse(AnalyticsFacade.isSdkAvailable());
        AnalyticsFacade.logIntEvent("level", 3);
        assertTrue(get(AnalyticsFacade.class, "sink") instanceof EventQueue);
        assertEquals(Collections.singletonList("{\"level\":3}"), queued());
    }

    @Test
    public void validatorGatesCheckedEvents() throws Exception {
        AnalyticsFacade.logMapEvent("bad", Collections.singletonMap("a", (Object) app));
        AnalyticsFacade.logMapEvent("none", null);
        AnalyticsFacade.logGatedEvent("gated", "");
        assertEquals(Collections.emptyList(), queued());

        AnalyticsFacade.logMapEventChecked("unchecked", null, false, false);
        AnalyticsFacade.logMapEvent("good", Collections.singletonMap("a", "x"));
        AnalyticsFacade.logGatedEvent("gated", "on");
        assertEquals(Arrays.asList("{}", "{\"good\":{\"a\":\"x\"}}", "{\"gated\":\"on\"}"), queued());
    }

    @Test
    public void loginNeedsUserAndAddress() throws Exception {
        AnalyticsFacade.onLoginSuccess("", "https://game.example/api/");
        AnalyticsFacade.onLoginSuccess("user-1", null);
        AnalyticsFacade.saveLoginToken(0, "token", "https://game.example/api/");
        assertEquals(0, flushes());
        assertEquals("", StoredValues.getUserId());
    }
}
