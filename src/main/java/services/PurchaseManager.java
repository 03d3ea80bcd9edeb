/*
 * Connects the billing layer, the socket server and the event bus so that store purchases are sent
 * to the server and product and purchase state is passed on to the event relay. onCreate starts
 * billing with this object as its callback and subscribes to three event types; each CONNECTED
 * socket state loads the pay config, hands its product ids and billing key to billing, queries
 * purchases and resends pending orders. In-app purchases become OrderMessages held in
 * pendingOrders until a retry response with code 200 or -1 removes them, and that map is written
 * to a file on pause and merged back on resume. Subscriptions are checked against the player's
 * config purchase list and either kept in recentItems or sent as unverified orders. A file-backed
 * set of consumed order ids prevents repeat consume messages and is pruned on every
 * PURCHASES_UPDATED event.
 */
package services;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsFacade;

import playbilling.BillingCallback;
import playbilling.BillingFacade;

import ads.bridge.EventRelay;

import com.appsflyer.AppState;
import com.appsflyer.GsonHolder;
import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;

import data.AppConfig;
import data.PlayerData;
import config.RemoteConfig;

import event.EventBus;
import event.EventListener;
import event.EventType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.reflect.TypeToken;

import message.ConsumePurchaseMessage;
import message.MessageHandler;
import message.OrderMessage;
import message.UnverifiedOrderMessage;

import model.PurchaseInfo;
import response.SyncData;

import connection.SocketClient;
import connection.ConnectionManager;

import org.json.JSONException;
import org.json.JSONObject;

import protocol.ServerMessage;

import utils.DebugLog;
import util.CommonUtil;

/**
 * Serves as both the event bus listener and the billing callback, so every piece of state below
 * belongs to the one instance returned by getInstance.
 */
public class PurchaseManager implements EventListener, BillingCallback {
    private static String TAG = Strings.StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PurchaseManager instance;
    /**
     * Keyed by a string field read from the purchase JSON in sendOrder. An entry is added on every
     * send and removed by a retry response with code 200 or -1, or briefly by retryPendingOrders
     * before it resends. The map is emptied after a successful save in onPause.
     */
    private Map<String, OrderMessage> pendingOrders = new HashMap<>();
    /**
     * Subscription items whose expiry had not passed when last seen. Removing an item before
     * adding it moves a re-seen item to the tail instead of storing it twice. removeExpiredItems
     * prunes the list.
     */
    private final List<PurchaseInfo.Item> recentItems = new LinkedList<>();
    /**
     * Last non-null pay config changes stored by updateConfigFromCache, and read by
     * onSkuDetailsReady to build product lists. If a later config lacks changes, the previous
     * value is kept.
     */
    public SyncData.Changes changes;

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public void init() {
    }

    public boolean isBillingInitSuccess() {
        return BillingFacade.isBillingInitSuccess();
    }

    /**
     * Merges orders saved at the last pause back into pendingOrders.
     */
    public void onResume(Activity activity) {
        loadPendingOrders();
    }

    /**
     * Persists pendingOrders and then empties it, so it holds nothing until the next onResume
     * reloads it.
     */
    public void onPause(Activity activity) {
        savePendingOrders();
    }

    /**
     * Must run before any events are expected. The three registrations match the three cases
     * handled in onEvent.
     */
    public void onCreate(Activity activity) {
        BillingFacade.initialize(activity, this);
        EventBus.getInstance().register(this, EventType.SOCKET_MESSAGE);
        EventBus.getInstance().register(this, EventType.SOCKET_STATE);
        EventBus.getInstance().register(this, EventType.PURCHASES_UPDATED);
    }

    /**
     * expireTime is in seconds and is multiplied by 1000 to compare with server time in
     * milliseconds. For example, expireTime 100 gives 100000 ms, which counts as active while
     * server time is at most 100000, the boundary included. Active items are moved to the tail of
     * recentItems, and expired ones are only logged.
     */
    private void handlePurchaseRecord(PurchaseInfo.Item item) {
        if ((item.expireTime * 1000L) >= MessageHandler.getInstance().getServerTime()) {
            this.recentItems.remove(item);
            this.recentItems.add(item);
            DebugLog.d(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + item.id);
            return;
        }
        DebugLog.d(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + item.id);
    }

    /**
     * Chooses one of three outcomes for a subscription purchase. With no config purchase list,
     * with no item matching the id read from the JSON, or with a matching item that has expired,
     * the purchase is sent as an unverified order. Otherwise the matching item is recorded in
     * recentItems. Any parse failure is printed and nothing is sent.
     */
    @Override
    public void onSubscriptionPurchased(String str) {
        boolean z = true;
        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getString throws when the field is missing, which jumps to the catch, so no message
            // is sent for that purchase.
            String string = jSONObject.getString(Strings.StringDecoder.decode(new byte[]{21, 16, 91, 0, 16, 81, 17, 43, 80}, ""));
            List<PurchaseInfo.Item> list = PlayerData.getInstance().config != null ? PlayerData.getInstance().config.purchases : null;
            if (list == null || list.size() == 0) {
                Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                cacheUnverifiedOrder(jSONObject);
            } else {
                PurchaseInfo.Item findItemById = findItemById(string);
                if (findItemById == null) {
                    Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                    cacheUnverifiedOrder(jSONObject);
                } else if ((findItemById.expireTime * 1000L) < MessageHandler.getInstance().getServerTime()) {
                    Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                    cacheUnverifiedOrder(jSONObject);
                } else {
                    Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                    handlePurchaseRecord(findItemById);
                }
            }
            StringBuilder append = new StringBuilder().append(Strings.StringDecoder.decode(new byte[]{}, ""));
            // The logged flag ends up true only when the config purchase list was null or empty.
            if (list != null && list.size() != 0) {
                z = false;
            }
            DebugLog.d(TAG, append.append(z).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw purchase JSON and signature go unchanged to sendOrder, which also tracks the order
     * as pending.
     */
    @Override
    public void onInAppPurchased(String json, String signature) {
        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        sendOrder(json, signature);
    }

    /**
     * Does nothing until updateConfigFromCache has stored changes. For each configured product, a
     * ProductInfo is built only if billing returns a non-empty price, so products without loaded
     * details are skipped. Each non-null category is relayed as its own list, which may be empty
     * when no prices are known.
     */
    @Override
    public void onSkuDetailsReady() {
        if (changes != null) {
            if (changes.inAppProducts != null) {
                List<ProductInfo> inapps = new LinkedList<>();
                for (SyncData.Product product : changes.inAppProducts) {
                    String price = BillingFacade.getPrice(product.productId);
                    if (!TextUtils.isEmpty(price)) {
                        ProductInfo info = new ProductInfo();
                        info.id = product.productId;
                        // The price string goes into midaVio and the currency from billing into
                        // mc5QFEt_qcat.
                        info.midaVio = price;
                        info.mc5QFEt_qcat = BillingFacade.getCurrency(product.productId);
                        info.type = Strings.StringDecoder.decode(new byte[]{}, "");
                        inapps.add(info);
                    }
                }
                EventRelay.getInstance().onInAppProductsLoaded(inapps);
            }
            if (changes.subscriptionProducts != null) {
                List<ProductInfo> subs = new LinkedList<>();
                for (SyncData.Product product : changes.subscriptionProducts) {
                    String price = BillingFacade.getPrice(product.productId);
                    if (!TextUtils.isEmpty(price)) {
                        ProductInfo info = new ProductInfo();
                        info.id = product.productId;
                        info.midaVio = price;
                        info.mc5QFEt_qcat = BillingFacade.getCurrency(product.productId);
                        info.type = Strings.StringDecoder.decode(new byte[]{}, "");
                        subs.add(info);
                    }
                }
                EventRelay.getInstance().onSubscriptionProductsLoaded(subs);
            }
        }
    }

    /**
     * Only the CONNECTED state has an effect, and every other state is ignored.
     */
    private void dispatchEvent(ConnectionManager.ConnectionState state) {
        switch (state) {
            case CONNECTED:
                updateConfigFromCache();
                return;
            default:
                return;
        }
    }

    /**
     * The local changes is null when any link in the config chain is missing, and in that case
     * this.changes keeps its old value. An id array is null for a missing category. For example,
     * two in-app products and no subscriptions give inapps of length 2 and subs null.
     */
    private void updateConfigFromCache() {
        SyncData.Changes changes;
        SyncData.Payload configData = RemoteConfig.getInstance().getConfigData();
        if (configData == null || configData.payConfig == null || configData.payConfig.changes == null) {
            changes = null;
        } else {
            changes = configData.payConfig.changes;
            this.changes = changes;
        }
        if (changes != null) {
            String[] inapps = null;
            String[] subs = changes.subscriptionProducts != null ? new String[changes.subscriptionProducts.size()] : null;
            if (changes.inAppProducts != null) {
                inapps = new String[changes.inAppProducts.size()];
            }
            if (changes.subscriptionProducts != null) {
                for (int i = 0; i < changes.subscriptionProducts.size(); i++) {
                    subs[i] = changes.subscriptionProducts.get(i).productId;
                }
            }
            if (changes.inAppProducts != null) {
                for (int i = 0; i < changes.inAppProducts.size(); i++) {
                    inapps[i] = changes.inAppProducts.get(i).productId;
                }
            }
            // The billing key is set before the product ids are handed over.
            BillingFacade.setBillingKey(AppConfig.getInstance().getBillingConfig().billingKey);
            BillingFacade.setSkus(inapps, subs);
        }
        // These two calls run on every connect, even when no config is available.
        BillingFacade.queryPurchases();
        retryPendingOrders();
    }

    /**
     * Builds an UnverifiedOrderMessage from four optString fields, each empty when missing, and
     * sends it. Nothing is stored locally, so a failed send is not repeated here. The first
     * analytics event fires on every attempt and the second only when sendMessage returns true, so
     * the gap between the two counts failed sends.
     */
    private void cacheUnverifiedOrder(JSONObject jSONObject) {
        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        AnalyticsFacade.logIntEventEx(Strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
        UnverifiedOrderMessage unverifiedOrderMessage = new UnverifiedOrderMessage();
        unverifiedOrderMessage.data.orderId = jSONObject.optString(Strings.StringDecoder.decode(new byte[]{}, ""), "");
        unverifiedOrderMessage.data.packageName = jSONObject.optString(Strings.StringDecoder.decode(new byte[]{}, ""), "");
        unverifiedOrderMessage.data.productId = jSONObject.optString(Strings.StringDecoder.decode(new byte[]{}, ""), "");
        unverifiedOrderMessage.data.purchaseToken = jSONObject.optString(Strings.StringDecoder.decode(new byte[]{}, ""), "");
        if (SocketClient.getInstance().sendMessage(unverifiedOrderMessage)) {
            AnalyticsFacade.logIntEventEx(Strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * The order is stored before it is sent, so it stays pending whether or not the send succeeds.
     * If the purchase JSON does not parse or the key field is empty, the order is still sent but
     * is not tracked and will not be retried.
     */
    private void sendOrder(String json, String signature) {
        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        AnalyticsFacade.logIntEventEx(Strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
        OrderMessage orderMessage = new OrderMessage();
        orderMessage.data.purchaseJson = json;
        orderMessage.data.signature = signature;
        orderMessage.data.packageName = AppState.getContext().getPackageName();
        try {
            String optString = new JSONObject(orderMessage.data.purchaseJson).optString(Strings.StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(optString)) {
                // put replaces any earlier entry with the same key, so sending the same purchase
                // again keeps a single entry.
                this.pendingOrders.put(optString, orderMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (SocketClient.getInstance().sendMessage(orderMessage)) {
            AnalyticsFacade.logIntEventEx(Strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * A linear search of the config purchase list that returns the first item whose id matches
     * according to TextUtils.equals, where two nulls count as equal. It returns null for a missing
     * or empty list and when nothing matches.
     */
    PurchaseInfo.Item findItemById(String str) {
        List<PurchaseInfo.Item> purchases = PlayerData.getInstance().config != null ? PlayerData.getInstance().config.purchases : null;
        if (purchases == null || purchases.size() == 0) {
            return null;
        }
        for (PurchaseInfo.Item item : purchases) {
            if (TextUtils.equals(item.id, str)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Skips order ids already in the consumed set. An id is added only after sendMessage returns
     * true, so a failed send can be tried again on a later call. The set is read from and written
     * to its file on each call.
     */
    public void consumeBillingIapPurchase(String orderId) {
        HashSet<String> set = loadConsumedSet();
        if (set.contains(orderId)) {
            return;
        }
        ConsumePurchaseMessage message = new ConsumePurchaseMessage();
        message.data.orderId = orderId;
        if (SocketClient.getInstance().sendMessage(message)) {
            set.add(orderId);
            saveConsumedSet(set);
        }
    }

    /**
     * A missing file, a parse error, a null result or a failed cast all lead to an empty set,
     * because the cast happens inside the try.
     */
    private HashSet<String> loadConsumedSet() {
        try {
            String json = CommonUtil.loadFile(AppState.getContext(),
                        Strings.StringDecoder.decode(new byte[]{}, ""), true);
            HashSet<String> set = (HashSet<String>) GsonHolder.gson().fromJson(json, new TypeToken<Set<String>>() {
            }.getType());
            if (set == null) {
                return new HashSet<>();
            }
            return set;
        } catch (Exception e) {
            return new HashSet<>();
        }
    }

    /**
     * Returns false on any exception, and its callers ignore the result.
     */
    private boolean saveConsumedSet(HashSet<String> set) {
        try {
            CommonUtil.saveFile(AppState.getContext(),
                    Strings.StringDecoder.decode(new byte[]{}, ""),
                    GsonHolder.gson().toJson(set),
                    true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each payload is cast to the type that goes with its event before being dispatched.
     */
    @Override
    public void onEvent(EventType eventType, Object obj) {
        switch (eventType) {
            case SOCKET_MESSAGE:
                handleMessage((ServerMessage) obj);
                return;
            case SOCKET_STATE:
                dispatchEvent((ConnectionManager.ConnectionState) obj);
                return;
            case PURCHASES_UPDATED:
                syncConsumedPurchases();
                return;
            default:
                return;
        }
    }

    /**
     * Splits the config purchases using BillingFacade.isSubscription. Subscriptions become
     * SubscriptionInfo entries with expiry in milliseconds and are also recorded through
     * handlePurchaseRecord. In-app order ids are collected, and those not yet consumed are
     * reported. The consumed set is then cut down to ids still listed. For example, consumed {A,
     * B} with in-app order ids {B, C} reports C and leaves {B}.
     */
    private void syncConsumedPurchases() {
        List<PurchaseInfo.Item> purchases = PlayerData.getInstance().config != null ? PlayerData.getInstance().config.purchases : null;
        if (purchases == null) {
            return;
        }
        // The full list is serialized only when debug logging is enabled.
        if (DebugLog.isEnabled()) {
            Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + GsonHolder.gson().toJson(purchases));
        }
        List<SubscriptionInfo> subscriptions = new LinkedList<>();
        List<com.appsflyer.PurchaseRecord> inapps = new LinkedList<>();
        HashSet<String> consumedIds = loadConsumedSet();
        Set<String> orderIds = new HashSet<>();
        for (PurchaseInfo.Item item : purchases) {
            if (BillingFacade.isSubscription(item.id)) {
                SubscriptionInfo subscription = new SubscriptionInfo();
                subscription.id = item.id;
                subscription.expireTime = item.expireTime * 1000L;
                subscriptions.add(subscription);
                handlePurchaseRecord(item);
            } else {
                orderIds.add(item.orderId);
                if (!consumedIds.contains(item.orderId)) {
                    com.appsflyer.PurchaseRecord purchase = new com.appsflyer.PurchaseRecord();
                    purchase.id = item.id;
                    purchase.orderId = item.orderId;
                    inapps.add(purchase);
                }
            }
        }
        // Clean up consumed set - keep only order ids that are still in the purchase list
        Iterator<String> it = consumedIds.iterator();
        while (it.hasNext()) {
            String id = it.next();
            if (!orderIds.contains(id)) {
                it.remove();
            }
        }
        // Written back on every event, even when nothing was pruned.
        saveConsumedSet(consumedIds);

        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        // Both lists are relayed even when they are empty.
        EventRelay.getInstance().onUnconsumedPurchases(inapps);
        EventRelay.getInstance().onActiveSubscriptions(subscriptions);
    }

    /**
     * The first switch maps the message type to an index by hash and then string equality. The
     * second switch sends index 0 to checkMessage, 1 to the ack handler, 2 to expiry pruning and 3
     * to the retry handler. Unknown types are ignored.
     */
    private void handleMessage(ServerMessage message) {
        String type = message.type;
        int hash = type.hashCode();
        int i;
        // a matching hash without an equal string falls through to -1
        switch (hash) {
            case 1055950126:
                if (type.equals(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 1;
                    break;
                }
            case -181021032:
                if (type.equals(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 0;
                    break;
                }
            case -2143118239:
                if (type.equals(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 2;
                    break;
                }
            case 2058727989:
                if (type.equals(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                    i = 3;
                    break;
                }
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                checkMessage(message);
                return;
            case 1:
                handleAckResponse(message);
                return;
            case 2:
                removeExpiredItems(message.body);
                return;
            case 3:
                handleRetryResponse(message);
                return;
            default:
                return;
        }
    }

    private void checkMessage(ServerMessage message) {
        try {
            if (new JSONObject(message.body).has(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reads a nested data object. Code 0 logs an analytics event, and any other code is only
     * logged. A different top-level string field is only logged. Any parse error or wrong field
     * type is swallowed, so a malformed body does nothing.
     */
    private void handleAckResponse(ServerMessage message) {
        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        try {
            JSONObject jsonObject = new JSONObject(message.body);
            if (jsonObject.has(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                JSONObject dataObject = jsonObject.getJSONObject(Strings.StringDecoder.decode(new byte[]{}, ""));
                if (dataObject.has(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                    int code = dataObject.getInt(Strings.StringDecoder.decode(new byte[]{}, ""));
                    Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + code);
                    if (code == 0) {
                        AnalyticsFacade.logIntEventEx(Strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
                        return;
                    }
                    return;
                }
                return;
            } else if (jsonObject.has(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                String string = jsonObject.getString(Strings.StringDecoder.decode(new byte[]{}, ""));
                Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + string);
                return;
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Code 200 logs analytics and removes the pending order named in the data, and code -1 removes
     * it without analytics. Any other code leaves the order pending. For example, code 500 keeps
     * the entry, and the next CONNECTED state resends it through retryPendingOrders. An empty
     * order key removes nothing.
     */
    private void handleRetryResponse(ServerMessage message) {
        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        try {
            JSONObject jsonObject = new JSONObject(message.body);
            if (jsonObject.has(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                JSONObject dataObject = jsonObject.getJSONObject(Strings.StringDecoder.decode(new byte[]{}, ""));
                if (dataObject.has(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                    int code = dataObject.getInt(Strings.StringDecoder.decode(new byte[]{}, ""));
                    if (code == 200) {
                        AnalyticsFacade.logIntEventEx(Strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
                        String optString = dataObject.optString(Strings.StringDecoder.decode(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(optString)) {
                            Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + code);
                            this.pendingOrders.remove(optString);
                            return;
                        }
                        return;
                    } else if (code == -1) {
                        String optString2 = dataObject.optString(Strings.StringDecoder.decode(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(optString2)) {
                            Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + code);
                            this.pendingOrders.remove(optString2);
                            return;
                        }
                        return;
                    } else {
                        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + code);
                        return;
                    }
                } else {
                    return;
                }
            } else if (jsonObject.has(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                String string2 = jsonObject.getString(Strings.StringDecoder.decode(new byte[]{}, ""));
                Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + string2);
                return;
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loops over a copy because sendOrder puts entries into pendingOrders during the loop, and
     * changing a HashMap while iterating it would throw ConcurrentModificationException. Each
     * entry is removed and then put back by sendOrder under the key read from the same JSON, so it
     * stays pending until a response clears it.
     */
    private void retryPendingOrders() {
        if (this.pendingOrders != null && !this.pendingOrders.isEmpty()) {
            Map<String, OrderMessage> retryOrders = new HashMap<>(this.pendingOrders);
            Iterator<Map.Entry<String, OrderMessage>> it = retryOrders.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, OrderMessage> entry = it.next();
                this.pendingOrders.remove(entry.getKey());
                OrderMessage order = entry.getValue();
                Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                sendOrder(order.data.purchaseJson, order.data.signature);
                // This removes the entry from the copy only.
                it.remove();
            }
        }
    }

    /**
     * putAll merges the file contents into memory, so saved entries replace in-memory entries with
     * the same key. An empty or missing file and any parse error leave the map as it is.
     */
    private void loadPendingOrders() {
        try {
            String string = CommonUtil.loadFile(AppState.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), true);
            if (!TextUtils.isEmpty(string)) {
                HashMap<String, OrderMessage> loadedOrders = (HashMap<String, OrderMessage>) GsonHolder.gson().fromJson(string, new TypeToken<HashMap<String, OrderMessage>>() {
                }.getType());
                if (loadedOrders != null && !loadedOrders.isEmpty()) {
                    this.pendingOrders.putAll(loadedOrders);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gson serializes an empty map as "{}", which is not empty, so even an empty map is written
     * and the map cleared. If saving throws, the clear is skipped and the orders stay in memory.
     */
    private void savePendingOrders() {
        try {
            if (this.pendingOrders != null) {
                String json = GsonHolder.gson().toJson(this.pendingOrders);
                if (!TextUtils.isEmpty(json)) {
                    CommonUtil.saveFile(AppState.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), json, true);
                    this.pendingOrders.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns early when the body has the checked key. Otherwise, including when the body is not
     * valid JSON, expired items are dropped from recentItems. For example, at server time 200000
     * ms an item with expireTime 150 (150000 ms) is removed. Purchases are queried again only when
     * at least one item was removed.
     */
    private void removeExpiredItems(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has(Strings.StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
        } catch (JSONException ignored) {
        }

        boolean changed = false;
        Iterator<PurchaseInfo.Item> it = this.recentItems.iterator();
        while (it.hasNext()) {
            PurchaseInfo.Item item = it.next();
            if ((item.expireTime * 1000L) < MessageHandler.getInstance().getServerTime()) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            BillingFacade.queryPurchases();
        }
    }

    @Override
    public void onErrorCode(int code) {
    }
}
