package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import connection.ConnectionManager;
import data.PlayerData;
import message.MessageHandler;
import model.PurchaseInfo;
import connection.SocketClient;
import event.EventBus;
import event.EventListener;
import event.EventType;
import protocol.Endpoints;
import protocol.ServerMessage;
import server.GameServer;
import util.Waits;
import playbilling.BillingFacade;
import playbilling.BillingStart;

/** Internal mode: purchases and the game's data over the socket to the stand-in game server, attached as the app attaches them. */
@RunWith(RobolectricTestRunner.class)
public class InternalModeTest {
    private final List<ServerMessage> answers = new ArrayList<>();
    private final EventListener recorder = new EventListener() {
        @Override
        public void onEvent(EventType type, Object data) {
            answers.add((ServerMessage) data);
        }
    };
    private GameServer server;
    private BillingStart start;

    @Before
    public void setUp() throws Exception {
        start = BillingStart.start();
        server = new GameServer(0);
        System.setProperty("ks.server.game", server.address());
        EventBus.getInstance().register(recorder, EventType.SOCKET_MESSAGE);
    }

    @After
    public void tearDown() throws Exception {
        SocketClient.getInstance().close();
        server.close();
        System.setProperty("ks.server.game", "127.0.0.1:9");
    }

    /** The body the server answered on this route (it answers each request with its body). */
    private JSONObject answer(String route) throws Exception {
        Waits.until(() -> answers.stream().anyMatch(m -> m.type.equals(Endpoints.responsePrefix + route)));
        for (ServerMessage message : answers) {
            if (message.type.equals(Endpoints.responsePrefix + route)) {
                answers.remove(message);
                return new JSONObject(message.body).getJSONObject("data");
            }
        }
        return null;
    }

    @Test
    public void itemsOrdersEventsAndSyncGoOverTheSocketAndResultsReachTheGame() throws Exception {
        PurchaseManager.getInstance().onCreate(start.activity);
        PurchaseManager.getInstance().onResume(start.activity);
        DataSyncManager.getInstance().init();
        ConnectionManager.getInstance().connect();
        Waits.until(() -> ConnectionManager.getInstance().isReady());

        DataSyncManager sync = DataSyncManager.getInstance();
        sync.setEnabledIds(Arrays.asList(3, 5));
        assertEquals("[3,5]", answer(Endpoints.userHandlerGoodsList).getJSONArray("ids").toString());
        sync.sendEventWithParams(9, Collections.singletonMap("level", "4"));
        JSONObject event = answer("");
        assertEquals(9, event.getInt("eventId"));
        assertEquals("4", event.getJSONObject("params").getString("level"));
        sync.sendEventWithValue(10, "gold");
        assertEquals("gold", answer("").getString("value"));
        sync.flush();
        assertEquals(1, answer("").getInt("action"));
        sync.setTag("{\"action\":2}");
        assertEquals(2, answer("").getInt("action"));
        sync.handleListJson("[{\"orderId\":\"o-7\"}]");
        assertEquals("o-7", answer("").getJSONArray("items").getJSONObject(0).getString("orderId"));

        // Play's in-app purchase (the product ids would come from the remote config's pay config,
        // which nothing fills: the test lists them) goes to the server with its receipt
        BillingFacade.setSkus(new String[]{"gems"}, null);
        Waits.until(BillingFacade::isBillingInitSuccess);
        BillingClient.setPaid(true);
        BillingFacade.launchBillingFlow("gems");
        JSONObject order = answer(Endpoints.iapCallbackHandler);
        assertTrue(order.getString("purchaseJson").contains("\"productId\":\"gems\""));
        assertEquals(start.activity.getPackageName(), order.getString("packageName"));
        PurchaseManager.getInstance().consumeBillingIapPurchase("o-1");
        assertEquals("o-1", answer(Endpoints.iapNotifyAckHandler).getString("orderId"));

        // the server's items reach the game (the message types are hidden and read "", so the items
        // handler takes a push on the route "")
        server.push("", new JSONObject("{\"data\":{\"items\":[{\"id\":3}]}}"));
        Waits.until(() -> !start.got("onItemsLoaded").isEmpty());
        assertEquals("\"[{\\\"id\\\":3}]\"", start.got("onItemsLoaded").get(0));
        PurchaseManager.getInstance().onPause(start.activity);
    }

    private static PurchaseInfo.Item item(String id, String orderId, long expireSeconds) {
        PurchaseInfo.Item item = new PurchaseInfo.Item();
        item.id = id;
        item.orderId = orderId;
        item.expireTime = expireSeconds;
        return item;
    }

    @Test
    public void expiredOrUnknownSubscriptionsAreSentAgainAndThePlayersPurchasesReachTheGame() throws Exception {
        PurchaseManager purchases = PurchaseManager.getInstance();
        purchases.onCreate(start.activity);
        ConnectionManager.getInstance().connect();
        Waits.until(() -> ConnectionManager.getInstance().isReady());
        BillingFacade.setSkus(new String[]{"gems"}, null);
        Waits.until(BillingFacade::isBillingInitSuccess);
        long now = MessageHandler.getInstance().getServerTime() / 1000;
        PlayerData.getInstance().config = new PlayerData.Config();
        PlayerData.getInstance().config.purchases = Arrays.asList(item("vip", "s-1", now + 3600),
                item("old", "s-2", now - 3600), item("gems", "o-3", 0));

        // Play's subscription, its product under the key the code reads (a hidden name, read as its bytes):
        // active on the server, nothing is sent; expired or unknown, it goes to the server unverified
        String key = Strings.StringDecoder.decode(new byte[]{21, 16, 91, 0, 16, 81, 17, 43, 80}, "");
        for (String product : new String[]{"vip", "vip", "old", "new"}) {
            purchases.onSubscriptionPurchased(new JSONObject().put(key, product).toString());
        }
        purchases.consumeBillingIapPurchase("o-9");
        answer(Endpoints.iapNotifyAckHandler);
        assertEquals(2, answers.stream().filter(m -> m.type.equals(
                Endpoints.responsePrefix + Endpoints.subscribeCallbackHandler)).count());

        // the player's purchases: in-app ones not consumed, and subscriptions with expiry in ms
        EventBus.getInstance().post(EventType.PURCHASES_UPDATED, null);
        assertEquals("[{\"id\":\"gems\",\"orderId\":\"o-3\"}]", start.got("onUnconsumedPurchases").get(0));
        assertEquals("[{\"id\":\"vip\",\"expireTime\":" + (now + 3600) * 1000 + "},{\"id\":\"old\",\"expireTime\":"
                + (now - 3600) * 1000 + "}]", start.got("onActiveSubscriptions").get(0));
        PlayerData.getInstance().config = null;
    }
}
