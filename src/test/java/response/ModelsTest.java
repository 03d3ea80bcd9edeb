package response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.GsonHolder;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import response.AppConfig;

/** The JSON models, read through the shared Gson the way their callers read them. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private static final String HIDDEN = Strings.StringDecoder.decode(new byte[]{}, "");
    private final Gson gson = GsonHolder.gson();

    @Test
    public void syncPayloadAsTheRemoteConfigAndBillingReadIt() {
        SyncData.Payload payload = gson.fromJson("{\"token\":\"t1\",\"item\":{\"version\":\"3\",\"scale\":{\"ratio\":1.5}},"
                + "\"settings\":{\"flags\":{\"ads\":true},\"partnerParams\":{\"buy\":{\"k\":\"abc\"}},"
                + "\"revenue\":{\"value\":0.7},\"events\":[{\"name\":\"open\"}]},"
                + "\"labels\":{\"values\":{\"12\":\"hot\"}},"
                + "\"payConfig\":{\"changes\":{\"inAppProducts\":[{\"productId\":\"gems\"}],\"subscriptionProducts\":[]}},"
                + "\"sdkSettings\":{\"netOptConfig\":{\"on\":true}}}", SyncData.Payload.class);

        assertEquals("t1", payload.token);
        assertEquals(1.5f, payload.item.scale.ratio, 0);
        assertEquals(true, payload.settings.flags.get("ads"));
        assertEquals("abc", payload.settings.partnerParams.get("buy").get("k"));
        assertEquals(0.7f, payload.settings.revenue.value, 0);
        assertEquals("open", payload.settings.events.get(0).get("name"));
        assertEquals("hot", payload.labels.values.get("12"));
        assertEquals("gems", payload.payConfig.changes.inAppProducts.get(0).productId);
        assertTrue(payload.payConfig.changes.subscriptionProducts.isEmpty());
        assertEquals("{\"on\":true}", gson.toJson(payload.sdkSettings.netOptConfig));
    }

    @Test
    public void appConfigAndItsPreferences() throws Exception {
        AppConfig config = gson.fromJson("{\"code\":0,\"message\":\"ok\",\"data\":{\"version\":\"2\","
                + "\"endpoint\":{\"url\":\"wss://game\",\"mode\":3},\"preferences\":{\"enabled\":true,\"title\":\"t\"},"
                + "\"snapshot\":{\"version\":\"5\"}}}", AppConfig.class);
        assertEquals(0, config.code);
        assertEquals("2", config.data.version);
        assertEquals("wss://game", config.data.endpoint.url);
        assertEquals(3, config.data.endpoint.mode);
        assertEquals("5", config.data.snapshot.version);

        AppConfig.Preferences preferences = config.data.preferences;
        preferences.applyJson(null, new JSONObject());
        assertTrue(preferences.enabled);
        assertEquals("t", preferences.title);
        // The three keys are hidden and read as one; a string there is no boolean, so enabled stays.
        preferences.applyJson(null, new JSONObject().put(HIDDEN, "notice"));
        assertTrue(preferences.enabled);
        assertEquals("notice", preferences.title);
        assertEquals("notice", preferences.content);
    }

    @Test
    public void couponValidityAgainstTheServerTime() {
        CouponResponse response = gson.fromJson("{\"data\":{\"page\":{\"coupons\":[{\"id\":\"a\",\"expireTime\":0},"
                + "{\"id\":\"b\",\"expireTime\":1},{\"id\":\"c\",\"expireTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                + "}]}}}", CouponResponse.class);
        List<CouponResponse.Coupon> coupons = response.data.page.coupons;
        assertTrue(coupons.get(0).isValid());
        assertFalse(coupons.get(1).isValid());
        assertTrue(coupons.get(2).isValid());
    }
}
