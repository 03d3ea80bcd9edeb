package playbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.Configs;

/** Play billing through the facade, as the server-side managers start it, with Play's stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class BillingFacadeTest {
    /** What the facade tells its caller, in order. */
    public static class Heard implements BillingCallback {
        public final List<String> said = new ArrayList<>();

        public void onSkuDetailsReady() {
            said.add("ready");
        }

        public void onSubscriptionPurchased(String json) {
            said.add("subscription " + json);
        }

        public void onErrorCode(int code) {
            said.add("status " + code);
        }

        public void onInAppPurchased(String json, String signature) {
            said.add("inapp " + json);
        }
    }

    private final Heard heard = new Heard();

    @Before
    public void setUp() throws Exception {
        BillingClient.reset();
        BillingClient.addProduct(new SkuDetails("gems", "inapp", "$0.99", 990000, "USD", "Gems"));
        Adjust.events.clear();
        // the purchase event's hidden name reads "": the server maps its Adjust token under ""
        Configs.fetch("{\"settings\":{\"partnerParams\":{\"\":{\"\":\"tok-purchase\"}}}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingFacade.initialize(activity, heard);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectsListsBuysUnpaidConsumesAcknowledgesAndQueries() throws Exception {
        assertTrue(BillingFacade.isBillingInitSuccess());
        BillingFacade.setSkus(new String[]{"gems"}, null);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("ready"), heard.said);
        assertEquals("$0.99", BillingFacade.getPrice("gems"));
        assertEquals("USD", BillingFacade.getCurrency("gems"));
        assertEquals(990000, BillingFacade.getPriceAmount("gems"));
        assertEquals("Gems", BillingFacade.getTitle("gems"));
        assertFalse(BillingFacade.isSubscription("gems"));

        // the store answers unpaid
        BillingFacade.launchBillingFlow("gems");
        ShadowLooper.idleMainLooper();
        assertEquals("status " + BillingClient.BillingResponseCode.USER_CANCELED, heard.said.get(1));
        assertEquals(2, heard.said.size());

        // a purchase the test pays: consumed, reported with its receipt, its revenue sent to Adjust
        BillingClient.setPaid(true);
        BillingFacade.launchBillingFlow("gems");
        ShadowLooper.idleMainLooper();
        assertEquals("status 0", heard.said.get(2));
        assertTrue(heard.said.get(3), heard.said.get(3).startsWith("inapp {\"productId\":\"gems\""));
        assertTrue(BillingClient.newBuilder(null).build().queryPurchases("").getPurchasesList().isEmpty());
        assertEquals("tok-purchase", Adjust.events.get(0).eventToken);
        assertEquals(0.99, Adjust.events.get(0).revenue, 1e-9);

        // owned purchases: one of a product the store doesn't list is taken for a subscription and acknowledged
        Purchase vip = BillingClient.addPurchase("vip");
        BillingFacade.queryPurchases();
        ShadowLooper.idleMainLooper();
        assertTrue(vip.isAcknowledged());

        // the history replays an owned in-app purchase: consumed and reported
        heard.said.clear();
        BillingClient.addPurchase("gems");
        BillingFacade.queryAllPurchases();
        ShadowLooper.idleMainLooper();
        assertTrue(heard.said.toString(), heard.said.contains("status 0"));
        assertEquals(1, heard.said.stream().filter(s -> s.startsWith("inapp")).count());
    }
}
