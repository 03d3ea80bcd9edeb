package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

import connection.ConnectionManager.ConnectionState;
import event.EventBus;
import event.EventType;
import server.BillingServer;
import util.Waits;
import playbilling.BillingStart;

/** External mode: the billing server over HTTP (its stand-in) and Play (its stand-in), attached as the platform manager attaches it. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final BillingServer server = new BillingServer();
    private BillingStart start;

    @Before
    public void setUp() throws Exception {
        start = BillingStart.start();
        server.sell(7, "gems", false);
        System.setProperty("ks.server.billing", server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("ks.server.billing", "http://127.0.0.1:9/");
    }

    @Test
    public void sellsOrdersVerifiesConsumesTracksAndRelays() throws Exception {
        BillingManager billing = BillingManager.getInstance();
        billing.onCreate(start.activity);
        billing.onResume(start.activity);
        // the connection is logged in: the server's products, priced by Play, reach the game
        EventBus.getInstance().post(EventType.STATE_CHANGED, ConnectionState.READY);
        Waits.until(() -> !start.got("onInAppProductsLoaded").isEmpty());
        assertEquals("[{\"id\":\"gems\",\"midaVio\":\"$0.99\",\"mc5QFEt_qcat\":\"USD\",\"type\":\"\"}]",
                start.got("onInAppProductsLoaded").get(0));
        assertTrue(server.requests.get(0).startsWith("inventory "));
        assertTrue(billing.isBillingInitSuccess());

        // an order comes first; Play's flow then ends unpaid and nothing is verified
        billing.launchBillingFlow("gems");
        Waits.until(() -> server.requests.size() == 2);
        assertEquals("order {\"orderId\":7}", server.requests.get(1));

        // paid: the receipt Play gives is verified by the server
        BillingClient.setPaid(true);
        billing.launchBillingFlow("gems");
        Waits.until(() -> server.purchases.size() == 1);
        assertTrue(server.purchases.get(1L).signedData.contains("\"productId\":\"gems\""));
        assertEquals(start.activity.getPackageName(), server.purchases.get(1L).packageName);

        // the game consumes the purchase the server told it of
        billing.consumeBillingIapPurchase("1");
        Waits.until(() -> server.consumed.contains(1L));

        // no order for a product the server doesn't sell, no consume of an id that isn't one
        billing.launchBillingFlow("coins");
        billing.consumeBillingIapPurchase("x");

        // a subscription Play reports is sent to the server
        billing.onSubscriptionPurchased("{\"productId\":\"vip\"}");
        Waits.until(() -> server.subscriptions.size() == 1);
        assertEquals("{\"productId\":\"vip\"}", server.subscriptions.get(0));
        assertEquals("[inventory, order, order, verify, consume, subscription]",
                server.requests.stream().map(r -> r.split(" ")[0]).collect(Collectors.toList()).toString());
        billing.onPause(start.activity);
    }
}
