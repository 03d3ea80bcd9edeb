package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.AnalyticsFacade;
import analytics.AnalyticsFacadeTest;
import util.Configs;

/** The Adjust wrapper started as the app starts it, with Adjust's stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class AdjustWrapperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AnalyticsFacadeTest.reset();
        Adjust.config = null;
        Adjust.events.clear();
        Adjust.setAttribution(null);
        AdjustTracker.setOnAttributionChangedListener(null);
        AdjustTracker.init(app, "app-token");
        Configs.fetch("{\"settings\":{\"partnerParams\":{\"purchase\":{\"\":\"tok-purchase\"}}}}");
    }

    @Test
    public void initStartsAdjustAndTheAttributionIsLoggedAndPassedOn() throws Exception {
        List<String> heard = new ArrayList<>();
        AdjustTracker.setOnAttributionChangedListener(
                attribution -> heard.add(attribution.network + " saved as " + AdjustTracker.getNetwork()));
        assertEquals("app-token", Adjust.config.appToken);
        assertTrue(AnalyticsFacade.isSdkAvailable());
        int queued = AnalyticsFacadeTest.queued().size();

        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Some Network";
        attribution.costCurrency = "EUR";
        Adjust.setAttribution(attribution);

        assertEquals(Collections.singletonList("Some Network saved as Some Network"), heard);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Some Network")));
        // the attribution's JSON event: its hidden names all read "", so the last value set stands
        List<String> events = AnalyticsFacadeTest.queued();
        assertEquals(queued + 1, events.size());
        assertEquals("{\"\":{\"\":{\"\":\"EUR\"}}}", events.get(queued));
    }

    @Test
    public void mappedEventsReachAdjustAndLifecyclePassesOn() throws Exception {
        assertTrue(AdjustTracker.trackMappedEvent("purchase", 4.99, "USD", "order-1"));
        AnalyticsFacade.logIntEvent("purchase", 1);
        assertEquals(2, Adjust.events.size());
        AdjustEvent paid = Adjust.events.get(0);
        assertEquals("tok-purchase", paid.eventToken);
        assertEquals(4.99, paid.revenue, 0);
        assertEquals("USD", paid.currency);
        assertEquals("order-1", paid.orderId);
        assertEquals("tok-purchase", Adjust.events.get(1).eventToken);
        assertNull(Adjust.events.get(1).revenue);

        AdjustTracker.onResume();
        assertTrue(Adjust.resumed);
        AdjustTracker.onPause();
        assertFalse(Adjust.resumed);
    }

    @Test
    public void onlyMappedNamesAndPricedRevenueGoOut() {
        assertFalse(AdjustTracker.trackEvent("unknown", 1.0, "USD", "order-2"));
        assertTrue(AdjustTracker.trackEvent("purchase", 1.0, "", "order-2"));
        assertTrue(AdjustTracker.trackEvent("purchase"));
        assertEquals(2, Adjust.events.size());
        assertNull(Adjust.events.get(0).revenue);
        assertEquals("order-2", Adjust.events.get(0).orderId);
        assertNull(Adjust.events.get(1).orderId);
    }
}
