package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing's client (its 3.x API, as the app calls it); no store is
 * reached. It answers unpaid: a purchase flow ends cancelled and nothing is owned, unless a test's
 * own call sets a purchase ({@link #setPaid}, {@link #addPurchase}). The store lists the products
 * put in it with {@link #addProduct}, of any type. Answers come on the main thread.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static boolean paid;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Lists a product in the store. */
    public static synchronized void addProduct(SkuDetails details) {
        products.put(details.getSku(), details);
    }

    /** A test's own call: the next purchase flow ends paid. */
    public static synchronized void setPaid(boolean pay) {
        paid = pay;
    }

    /** A test's own call: the user owns a purchase of this product, not yet acknowledged. */
    public static synchronized Purchase addPurchase(String sku) {
        try {
            Purchase purchase = new Purchase(new JSONObject().put("productId", sku)
                    .put("orderId", "GPA." + (history.size() + 1)).put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED).toString(), "");
            owned.put(purchase.getPurchaseToken(), purchase);
            history.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the store: no product, no purchase, unpaid. */
    public static synchronized void reset() {
        products.clear();
        owned.clear();
        history.clear();
        paid = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                if (products.containsKey(sku)) {
                    list.add(products.get(sku));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    /** Opens no sheet: the flow ends unpaid (cancelled) unless a test set it paid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        synchronized (BillingClient.class) {
            if (!products.containsKey(sku)) {
                return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> bought = null;
                synchronized (BillingClient.class) {
                    if (paid) {
                        paid = false;
                        bought = new ArrayList<>();
                        bought.add(addPurchase(sku));
                    }
                }
                listener.onPurchasesUpdated(new BillingResult(bought != null
                        ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED), bought);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final int code;
        synchronized (BillingClient.class) {
            code = owned.remove(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            Purchase purchase = owned.get(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledge();
                code = BillingResponseCode.OK;
            }
        }
        final int answer = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ackListener.onAcknowledgePurchaseResponse(new BillingResult(answer));
            }
        });
    }

    /** The purchases the user owns, of any type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned.values()));
        }
    }

    /** Every purchase made, consumed or not, of any type. */
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : history) {
                records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
            }
        });
    }
}
