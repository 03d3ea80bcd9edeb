package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.appsflyer.GsonHolder;
import com.appsflyer.AdjustTracker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Response;
import analytics.AnalyticsFacadeTest;

/** Remote values as the game reads them through the platform manager, from the config the server sends. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void readsFlagsNumbersAndTextsAndPassesOnTheAdjustTokensAndEvents() throws Exception {
        AnalyticsFacadeTest.reset();
        AdjustTracker.init(RuntimeEnvironment.getApplication(), "app-token");
        int queued = AnalyticsFacadeTest.queued().size();
        // partner params: event -> {hidden key, read "": token}; an Adjust event listed by name
        Response response = GsonHolder.gson().fromJson("{\"data\":{\"token\":\"t\",\"settings\":{"
                + "\"partnerParams\":{\"level_up\":{\"\":\"tok-level\"}},\"adjustEvents\":[{\"name\":\"level_up\"}],"
                + "\"events\":[{\"name\":\"welcome\",\"gift\":3}],"
                + "\"revenue\":{\"value\":0.7},\"flags\":{\"shop\":\"true\",\"ads\":1.0,\"off\":\"false\",\"rate\":2.5,"
                + "\"title\":\"Spring\",\"odd\":\"maybe\"}}}}", Response.class);
        Adjust.events.clear();
        RemoteConfig.getInstance().update(response);

        RemoteConfig config = RemoteConfig.getInstance();
        assertEquals("t", config.getConfigData().token);
        assertEquals(0.7f, config.getNumber(), 0);
        assertTrue(config.getEnableFunc("shop"));
        assertTrue(config.getBooleanValue("ads", false));
        assertFalse(config.getBooleanValue("off", true));
        assertTrue(config.getBooleanValue("odd", true));
        assertFalse(config.getEnableFunc("missing"));
        assertEquals(2.5f, config.getNumberValue("rate", 0), 0);
        assertEquals(9f, config.getNumberValue("title", 9), 0);
        assertEquals("Spring", config.getStringValue("title", ""));
        assertEquals("none", config.getStringValue("missing", "none"));
        // the token map is the Adjust wrapper's: the listed event went to Adjust with its token
        assertEquals("tok-level", Adjust.events.get(0).eventToken);
        assertTrue(AdjustTracker.trackMappedEvent("level_up"));
        // the listed event was logged
        assertEquals(queued + 1, AnalyticsFacadeTest.queued().size());
    }
}
