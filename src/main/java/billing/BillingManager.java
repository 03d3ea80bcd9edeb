/*
 * Coordinates in-app and subscription purchases between the Play billing facade, the game server's
 * HTTP API and server-pushed socket messages. When the connection reports ready, it fetches the
 * server inventory, passes the product ids to BillingFacade, and later relays the products that
 * have Play prices through EventRelay. Purchases made on the device are posted to the server for
 * verification. Their receipts wait in pendingRequests, keyed by purchase token, until the server
 * confirms them; they are written to a file on pause, read back on resume and resent after each
 * inventory load. A second file records consumed order ids so an order is not consumed or reported
 * twice, and server-listed subscriptions are cached until server time passes their expire time.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import account.UserSession;

import analytics.AnalyticsFacade;

import ads.bridge.EventRelay;

import callback.ResponseCallback;

import com.appsflyer.AppState;
import com.appsflyer.GsonHolder;
import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;
import com.appsflyer.PurchaseRecord;

import event.EventBus;
import event.EventListener;
import event.EventType;

import http.ApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import message.MessageHandler;
import message.NetMessage;

import org.json.JSONObject;

import protocol.ServerMessage;

import playbilling.BillingCallback;
import playbilling.BillingFacade;

import purchase.PurchaseStatus;
import purchase.SubscriptionList;

import com.google.gson.reflect.TypeToken;

import request.ConsumeRequest;
import request.CreateOrderRequest;
import request.InventoryRequest;
import request.PurchaseRequest;
import request.VerifyRequest;

import response.ConsumeResponse;
import response.CreateOrderResponse;
import response.InventoryResponse;
import response.PurchaseResponse;
import response.VerifyResponse;

import connection.ConnectionManager;

import Strings.StringDecoder;

import utils.DebugLog;
import util.CommonUtil;

/**
 * Acts both as the billing facade's callback, registered in onCreate, and as an event bus
 * listener, so results from Play, the socket and the connection all arrive at the same object and
 * share its fields.
 */
public class BillingManager implements EventListener, BillingCallback {
    private final boolean debugEnabled = false;

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static BillingManager instance;

    /**
     * Creates the shared instance on the first call; every later call returns that same object, so
     * all state below is process-wide.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }

        return instance;
    }

    /**
     * Holds the last inventory the server answered with code 0 and non-null data. It stays null
     * until then, and both findOrderId and onSkuDetailsReady return early while it is null.
     */
    private InventoryResponse.Data inventory;

    /**
     * Holds verification receipts keyed by purchase token. An entry is added before the verify
     * post and removed when the server answers code 0 or pushes status 3. The map is written to a
     * file and cleared on pause, then read back on resume.
     */
    private final Map<String, VerifyRequest.Receipt> pendingRequests = new HashMap<>();

    /**
     * Holds subscription items whose expire time had not passed server time when they were added.
     * cachePurchase adds to it under its own lock, and each heartbeat prunes it.
     */
    private final List<SubscriptionList.Item> cachedPurchases = new LinkedList<>();
    /**
     * Keeps the latest server subscription item per productId, replacing older ones. handleMessage
     * looks up the id read from the purchase JSON here to skip re-posting a subscription that is
     * still valid.
     */
    private final Map<String, SubscriptionList.Item> purchasesById = new HashMap<>();

    /**
     * Must run before anything else. It hands this object to the facade as its callback and
     * subscribes to the three events that drive inventory loading, socket handling and cache
     * pruning.
     */
    public void onCreate(Activity activity) {
        BillingFacade.initialize(activity, this);

        EventBus.getInstance().register(this, EventType.HEARTBEAT);
        EventBus.getInstance().register(this, EventType.SOCKET_MESSAGE);
        EventBus.getInstance().register(this, EventType.STATE_CHANGED);
    }

    public void init() {
    }

    public boolean isBillingInitSuccess() {
        return BillingFacade.isBillingInitSuccess();
    }

    public void onResume(Activity activity) {
        loadPendingRequests();
    }

    public void onPause(Activity activity) {
        // Saving also clears the in-memory map, so the next onResume restores the receipts from
        // the file instead of keeping two copies.
        savePendingRequests();
    }

    /**
     * The server must create an order before the Play flow starts. The flow opens only when that
     * request answers code 0 with non-null data; an empty response, an error code or missing data
     * all end silently apart from the error log.
     */
    public void launchBillingFlow(final String sku) {
        boolean isSubs = BillingFacade.isSubscription(sku);

        String url = StringDecoder.decode(new byte[]{}, "");

        // Subscriptions post to a different endpoint than one-time products.
        if (isSubs) {
            url = StringDecoder.decode(new byte[]{}, "");
        }

        // For example, sku "p1" listed in inventory.inapps with item id 42 gives orderId 42, which
        // is sent as CreateOrderRequest.orderId. A sku missing from the list for its type, or a
        // call made before the inventory has loaded, gives -1 and no request is made.
        long orderId = findOrderId(sku, isSubs);
        if (orderId < 0) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));

            return;
        }

        final CreateOrderRequest request = new CreateOrderRequest();
        request.orderId = orderId;

        ApiClient.getInstance().post(url, request, new ResponseCallback() {
            @Override
            public void onResponse(NetMessage event) {
                if (TextUtils.isEmpty(event.content) == false) {
                    String data = event.content;
                    CreateOrderResponse response = GsonHolder.gson().fromJson(data, CreateOrderResponse.class);
                    if (response.code != 0) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                        return;
                    }

                    if (response.data == null) {
                        return;
                    }

                    BillingFacade.launchBillingFlow(sku);
                }
            }
        });
    }

    /**
     * Passes checkReplay as true, so an order id already recorded in the consumed-ids file is
     * ignored instead of being sent again.
     */
    public void consumeBillingIapPurchase(String orderId) {
        consumePurchase(orderId, true);
    }

    @Override
    public void onEvent(EventType event, Object data) {
        switch (event) {
            case SOCKET_MESSAGE : {
                ServerMessage netMessage = (ServerMessage) data;
                // Exceptions from parsing or from either handler are printed and swallowed, so one
                // bad message does not stop the listener.
                try {
                    // Dispatch on the message type; each hash belongs to the decoded type string beside it.
                    String type = netMessage.type;
                    // The hash is only a quick filter. The equals check is still needed because
                    // different strings can share a hash code.
                    int hashCode = type.hashCode();

                    if (hashCode == -1747266172 && type.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        handlePurchaseStatus(netMessage.body);
                    } else if (hashCode == 931331958 && type.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        handleSubscriptionList(netMessage.body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case STATE_CHANGED :
                // Only the READY state triggers an inventory query, so each reconnection refreshes
                // the inventory and resends pending receipts.
                handleStateEvent((ConnectionManager.ConnectionState) data);
                break;

            case HEARTBEAT :
                // Each heartbeat prunes expired subscriptions, and when any were removed it asks
                // Play for current purchases.
                cleanExpiredPurchases();
                break;

            default :
                break;
        }
    }

    @Override
    public void onSubscriptionPurchased(final String data) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        try {
            // The purchase JSON goes to handleMessage, which either caches a still-valid known
            // subscription or posts the data to the server. Any exception is printed and dropped.
            handleMessage(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the facade has Play product details. A list is relayed whenever the matching
     * inventory list is non-null, even if no item in it has a price.
     */
    @Override
    public void onSkuDetailsReady() {
        if (inventory == null) {
            return;
        }

        if (inventory.inapps != null) {
            List<ProductInfo> inapps = new LinkedList<>();
            for (InventoryResponse.Item sku : inventory.inapps) {
                final String price;
                if (sku.product != null) {
                    price = BillingFacade.getPrice(sku.product.productId);
                } else {
                    price = null;
                }

                // An empty price also covers items with no product, since their price stays null,
                // so sku.product is non-null inside this block. Items that Play has no price for
                // are dropped from the relayed list.
                if (!TextUtils.isEmpty(price)) {
                    ProductInfo info = new ProductInfo();
                    info.id = sku.product.productId;
                    info.midaVio = price;
                    info.mc5QFEt_qcat = BillingFacade.getCurrency(sku.product.productId);
                    info.type = StringDecoder.decode(new byte[]{}, "");

                    inapps.add(info);
                }
            }

            EventRelay.getInstance().onInAppProductsLoaded(inapps);
        }

        // Mirrors the in-app loop above, but reads inventory.subs and relays through
        // onSubscriptionProductsLoaded.
        if (inventory.subs != null) {
            List<ProductInfo> subs = new LinkedList<>();
            for (InventoryResponse.Item sku : inventory.subs) {
                final String price;
                if (sku.product != null) {
                    price = BillingFacade.getPrice(sku.product.productId);
                } else {
                    price = null;
                }

                if (!TextUtils.isEmpty(price)) {
                    ProductInfo info = new ProductInfo();
                    info.id = sku.product.productId;
                    info.midaVio = price;
                    info.mc5QFEt_qcat = BillingFacade.getCurrency(sku.product.productId);
                    info.type = StringDecoder.decode(new byte[]{}, "");

                    subs.add(info);
                }
            }

            EventRelay.getInstance().onSubscriptionProductsLoaded(subs);
        }
    }

    @Override
    public void onErrorCode(int status) {
    }

    /**
     * Forwards the signed purchase data and its signature unchanged for server verification.
     */
    @Override
    public void onInAppPurchased(final String signedData, final String sign) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        sendPurchaseToServer(signedData, sign);
    }

    /**
     * Returns the server inventory id of the first item, in the list for the given type, whose
     * productId equals sku. It returns -1 when nothing matches, when the list is null or empty, or
     * when no inventory has loaded.
     */
    private long findOrderId(String sku, boolean isSubs) {
        if (inventory == null) {
            return -1;
        }

        List<InventoryResponse.Item> skuDetails = inventory.inapps;

        if (isSubs) {
            skuDetails = inventory.subs;
        }

        if (skuDetails != null && skuDetails.size() > 0) {
            for (int i = 0; i < skuDetails.size(); i++) {
                InventoryResponse.Item item = skuDetails.get(i);

                if (item.product != null && TextUtils.equals(item.product.productId, sku)) {
                    return item.id;
                }
            }
        }

        return -1;
    }

    /**
     * Handles the order of steps for a consume. A non-numeric id such as "abc" leaves purchaseId
     * at -1, so it is logged and returned without being recorded; "123" parses to 123 and
     * continues.
     */
    private void consumePurchase(final String orderId, boolean checkReplay) {
        HashSet<String> consumedOrderIds = getConsumedIds();

        if (checkReplay && consumedOrderIds.contains(orderId)) {
            return;
        }

        long purchaseId = -1;
        try {
            purchaseId = Long.parseLong(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (purchaseId < 0) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // The id is recorded and saved before the post. An order whose request fails or is never
        // answered is still treated as consumed by later replay checks and by
        // handlePurchaseStatus.
        consumedOrderIds.add(orderId);
        saveConsumedIds(consumedOrderIds);

        ConsumeRequest request = new ConsumeRequest();
        request.id = purchaseId;

        ApiClient.getInstance().post(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback() {
            @Override
            public void onResponse(NetMessage event) {
                if (TextUtils.isEmpty(event.content) == false) {
                    String data = event.content;
                    ConsumeResponse response = GsonHolder.gson().fromJson(data, ConsumeResponse.class);
                    if (response.code != 0) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Reads the consumed-id set from its file. A missing or unparsable file, a null parse result
     * or any exception all yield an empty set, so callers never get null.
     */
    private HashSet<String> getConsumedIds() {
        try {
            Context context = AppState.getContext();

            String content = CommonUtil.loadFile(context, StringDecoder.decode(new byte[]{}, ""), true);

            HashSet<String> result = GsonHolder.gson().fromJson(content, new TypeToken<Set<String>>() {
            }.getType());

            if (result == null) {
                result = new HashSet<String>();
            }

            return result;
        } catch (Exception e) {

        }

        return new HashSet<String>();
    }

    /**
     * Rewrites the whole set on every call. Write errors are ignored, so the in-memory set the
     * caller holds may then differ from the file.
     */
    private void saveConsumedIds(HashSet<String> result) {
        try {
            Context context = AppState.getContext();

            String json = GsonHolder.gson().toJson(result);

            CommonUtil.saveFile(context, StringDecoder.decode(new byte[]{}, ""), json, true);
        } catch (Exception e) {

        }
    }

    private void handleStateEvent(ConnectionManager.ConnectionState state) {
        if (state == ConnectionManager.ConnectionState.READY) {
            queryInventory();
        }
    }

    /**
     * Asks the server for the inventory of two product types in one request. Empty responses are
     * dropped without retry.
     */
    private void queryInventory() {
        InventoryRequest request = new InventoryRequest();
        List<String> productTypes = new LinkedList<>();

        productTypes.add(StringDecoder.decode(new byte[]{}, ""));
        productTypes.add(StringDecoder.decode(new byte[]{}, ""));

        request.types = productTypes;

        ApiClient.getInstance().post(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback() {
            @Override
            public void onResponse(NetMessage event) {
                if (TextUtils.isEmpty(event.content) == false) {
                    handleInventoryResponse(event.content);
                }
            }
        });
    }

    /**
     * Stores the inventory, then turns each list into an array of product ids that keeps the same
     * index as the server list. For example, items [A with product "p1", B with no product] give
     * ["p1", null]. An array stays null when its list is null or empty.
     */
    private void handleInventoryResponse(String result) {
        InventoryResponse response = GsonHolder.gson().fromJson(result, InventoryResponse.class);
        if (response.code != 0) {
            Log.e(TAG, response.message);
            return;
        }

        if (response.data == null) {
            return;
        }

        inventory = response.data;

        // Convert response to clean info.
        List<InventoryResponse.Item> inappList = response.data.inapps;
        List<InventoryResponse.Item> subList = response.data.subs;

        String[] inapps = null;
        if (inappList != null && inappList.size() > 0) {
            inapps = new String[inappList.size()];
            for (int i = 0; i < inappList.size(); i++) {
                if (inappList.get(i).product != null) {
                    inapps[i] = inappList.get(i).product.productId;
                }
            }
        }

        String[] subs = null;
        if (subList != null && subList.size() > 0) {
            subs = new String[subList.size()];
            for (int i = 0; i < subList.size(); i++) {
                if (subList.get(i).product != null) {
                    subs[i] = subList.get(i).product.productId;
                }
            }
        }

        // Product ids and the user id go to the facade only when at least one list produced an
        // array. queryPurchases and the resend still run when both are null.
        if (inapps != null || subs != null) {
            BillingFacade.setUserId("" + UserSession.getInstance().getUid());

            // request google sku info.
            BillingFacade.setSkus(inapps, subs);
        }

        BillingFacade.queryPurchases();

        // Pending receipts are resent here, after the inventory has loaded, instead of on resume.
        resendCachedPurchases();
    }

    /**
     * Skips the server post for a subscription the server has already listed that has not expired
     * yet, and caches it instead. If the JSON cannot be parsed, or the id is unknown or expired,
     * the code falls through and posts the raw data.
     */
    private void handleMessage(String data) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + data);

        // Get cache purchased result.
        try {
            JSONObject jsonData = new JSONObject(data);
            String orderId = jsonData.getString(StringDecoder.decode(new byte[]{}, ""));
            if (purchasesById != null && purchasesById.isEmpty() == false) {
                SubscriptionList.Item purchase = purchasesById.get(orderId);
                if (purchase != null) {
                    // The comparison is inclusive: expireTime 1000 at server time 1000 still
                    // counts as valid and is cached.
                    if (purchase.expireTime >= MessageHandler.getInstance().getServerTime()) {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        cachePurchase(purchase);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsFacade.logIntEventEx(StringDecoder.decode(new byte[]{}, ""), 1, true);

        PurchaseRequest request = new PurchaseRequest();
        request.purchaseData = data;

        if (ApiClient.getInstance().post(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback() {
            @Override
            public void onResponse(NetMessage event) {
                if (TextUtils.isEmpty(event.content) == false) {
                    String data = event.content;
                    PurchaseResponse response = GsonHolder.gson().fromJson(data, PurchaseResponse.class);
                    if (response.code != 0) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                        return;
                    } else {
                        AnalyticsFacade.logIntEventEx(StringDecoder.decode(new byte[]{}, ""), 1, true);
                    }
                }
            }
        })) {
            // The extra analytics event is sent only when post returns true, separately from the
            // event sent in the success callback.
            AnalyticsFacade.logIntEventEx(StringDecoder.decode(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Builds a receipt from the signed data, the signature and the package name, records it under
     * its token, and posts it for verification. If the data is not valid JSON, the token and
     * orderId stay null, nothing is recorded, and the request still goes out with a null orderId.
     */
    private void sendPurchaseToServer(final String signedData, final String sign) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AnalyticsFacade.logIntEventEx(StringDecoder.decode(new byte[]{}, ""), 1, true);

        try {
            final VerifyRequest.Receipt receipt = new VerifyRequest.Receipt();
            receipt.signedData = signedData;
            receipt.signature = sign;
            receipt.packageName = AppState.getContext().getPackageName();

            String orderId = null;
            String token = null;

            try {
                JSONObject jsonData = new JSONObject(signedData);
                token = jsonData.optString(StringDecoder.decode(new byte[]{}, ""), "");
                orderId = jsonData.optString(StringDecoder.decode(new byte[]{}, ""), "");

                if (!TextUtils.isEmpty(token)) {
                    // The receipt is kept before the request is sent, so it can be resent after a
                    // failed request, an error code or a restart. Only code 0 or a status 3 push
                    // removes it.
                    pendingRequests.put(token, receipt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            VerifyRequest request = new VerifyRequest();
            request.receipt = receipt;
            request.orderId = orderId;

            // The anonymous callback can capture only effectively final locals, and token is
            // reassigned above, so this copy is needed.
            final String finalToken = token;

            if (ApiClient.getInstance().post(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback() {
                @Override
                public void onResponse(NetMessage event) {
                    if (TextUtils.isEmpty(event.content) == false) {
                        String data = event.content;
                        VerifyResponse response = GsonHolder.gson().fromJson(data, VerifyResponse.class);
                        if (response.code != 0) {
                            Log.e(StringDecoder.decode(new byte[]{}, ""), response.message);
                        } else {
                            AnalyticsFacade.logIntEventEx(StringDecoder.decode(new byte[]{}, ""), 1, true);

                            if (!TextUtils.isEmpty(finalToken)) {
                                pendingRequests.remove(finalToken);
                            }
                        }
                    }
                }
            })) {
                AnalyticsFacade.logIntEventEx(StringDecoder.decode(new byte[]{}, ""), 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 reports one unconsumed purchase unless its id is already in the consumed set. For
     * example, purchase.id 77 is checked as "77" and sent as orderId "77". Status 3 drops the
     * pending receipt whose token is found in the order's signed data. Any other status is only
     * logged.
     */
    private void handlePurchaseStatus(String response) {
        PurchaseStatus purchase = GsonHolder.gson().fromJson(response, PurchaseStatus.class);
        if (purchase.status == 1) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            List<PurchaseRecord> inapps = new LinkedList<>();

            HashSet<String> consumedOrderIds = getConsumedIds();
            if (consumedOrderIds.contains("" + purchase.id)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }

            PurchaseRecord info = new PurchaseRecord();
            info.id = purchase.order.productId;
            info.orderId = "" + purchase.id;
            inapps.add(info);

            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            EventRelay.getInstance().onUnconsumedPurchases(inapps);
        } else if (purchase.status == 3) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            try {
                JSONObject jsonData = new JSONObject(purchase.order.receipt.signedData);
                String token = jsonData.optString(StringDecoder.decode(new byte[]{}, ""));
                if (pendingRequests != null) {
                    pendingRequests.remove(token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.status);
        }
    }

    /**
     * Each item is converted for EventRelay, stored in purchasesById and offered to the cache,
     * which keeps it only if it has not expired. The whole converted list is relayed, expired
     * items included. A null parse result or null items list ends the call with nothing relayed.
     */
    private void handleSubscriptionList(String response) {
        SubscriptionList subscriptions = GsonHolder.gson().fromJson(response, SubscriptionList.class);
        if (subscriptions == null || subscriptions.items == null) {
            return;
        }

        List<SubscriptionInfo> purchases = new LinkedList<>();
        for (SubscriptionList.Item info : subscriptions.items) {
            SubscriptionInfo purchase = new SubscriptionInfo();
            purchase.id = info.productId;
            purchase.expireTime = info.expireTime;
            purchases.add(purchase);

            purchasesById.put(info.productId, info);

            cachePurchase(info);
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventRelay.getInstance().onActiveSubscriptions(purchases);
    }

    /**
     * Null records are ignored. Only items that have not expired by server time are added, and
     * both outcomes are logged with the product id.
     */
    private void cachePurchase(SubscriptionList.Item record) {
        if (record == null) {
            return;
        }

        synchronized (cachedPurchases) {
            if (record.expireTime >= MessageHandler.getInstance().getServerTime()) {
                cachedPurchases.add(record);
                DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + record.productId);
            } else {
                DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + record.productId);
            }
        }
    }

    /**
     * Removes each cached item whose expireTime is earlier than server time; for example, 999 at
     * server time 1000 is removed. Play is queried again only when at least one item was removed.
     * Exceptions are printed and swallowed.
     */
    private void cleanExpiredPurchases() {
        try {
            if (cachedPurchases.size() <= 0) {
                return;
            }

            boolean isExpired = false;
            Iterator<SubscriptionList.Item> iterator = cachedPurchases.iterator();
            while (iterator.hasNext()) {
                SubscriptionList.Item record = iterator.next();
                if (record.expireTime < MessageHandler.getInstance().getServerTime()) {
                    isExpired = true;
                    iterator.remove();
                }
            }

            if (isExpired) {
                BillingFacade.queryPurchases();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Send cached purchases again,
    // call after inventory complete.
    private void resendCachedPurchases() {
        if (pendingRequests == null || pendingRequests.isEmpty()) {
            return;
        }

        // The loop runs over a copy because sendPurchaseToServer puts the token back into
        // pendingRequests. Changing that map while iterating it directly would throw.
        HashMap<String, VerifyRequest.Receipt> resendRequests = new HashMap<>(pendingRequests);
        Iterator<Map.Entry<String, VerifyRequest.Receipt>> iterator = resendRequests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VerifyRequest.Receipt> entry = iterator.next();
            // The entry is removed before resending. sendPurchaseToServer adds it back whenever
            // the signed data yields a token, so only receipts without a parsable token are
            // dropped for good.
            pendingRequests.remove(entry.getKey());
            VerifyRequest.Receipt receipt = entry.getValue();

            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            sendPurchaseToServer(receipt.signedData, receipt.signature);

            iterator.remove();
        }
    }

    /**
     * Merges the saved receipts into memory. An entry with the same token is replaced by the saved
     * copy. A missing or blank file, a null or empty parse result, or any exception leaves the map
     * unchanged.
     */
    private void loadPendingRequests() {
        try {
            Context context = AppState.getContext();

            String pendingRequestsData = CommonUtil.loadFile(context, StringDecoder.decode(new byte[]{}, ""), true);
            if (TextUtils.isEmpty(pendingRequestsData) == false) {
                HashMap<String, VerifyRequest.Receipt> hardDiskPendingRequests = GsonHolder.gson().fromJson(pendingRequestsData, new TypeToken<HashMap<String, VerifyRequest.Receipt>>() {
                }.getType());
                if (hardDiskPendingRequests != null && hardDiskPendingRequests.isEmpty() == false) {
                    pendingRequests.putAll(hardDiskPendingRequests);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes the whole map, including an empty map as "{}", and clears memory only after the
     * write. If saving throws, clear is skipped and the receipts stay in memory.
     */
    private void savePendingRequests() {
        try {
            if (pendingRequests != null) {
                Context context = AppState.getContext();

                String pendingPurchasesData = GsonHolder.gson().toJson(pendingRequests);
                if (TextUtils.isEmpty(pendingPurchasesData) == false) {
                    CommonUtil.saveFile(context, StringDecoder.decode(new byte[]{}, ""), pendingPurchasesData, true);
                    pendingRequests.clear();
                }
            }
        } catch (Exception e) {

        }
    }
}
