/*
 * Wraps a Play Billing client for one Activity. It connects on construction, caches SkuDetails
 * fetched by querySkuDetails, and uses that cache to start purchase flows and to decide how each
 * completed purchase is finalized. Purchases from the purchase flow, from queryPurchases and from
 * the history query all pass through onPurchasesUpdated into handlePurchase. That method
 * acknowledges subscriptions and consumes everything else, records successes in
 * acknowledgedPurchases, and forwards them to the BillingListener and to purchase reporting. Calls
 * that need the service go through runWhenConnected, and every access to skuDetailsMap is wrapped
 * in synchronized blocks on the map itself.
 */
package playbilling;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import event.EventData;
import Strings.StringDecoder;

/**
 * 谷歌支付的帮助类
 */
public class BillingHelper implements PurchasesUpdatedListener {
    /**
     * Filled once in the static initializer below, then used as the log tag for most messages in
     * this class.
     */
    private static String TAG = "";
    private static final String RESERVED_TEXT;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        RESERVED_TEXT = StringDecoder.decode(new byte[]{}, "");
    }


    /**
     * Held in billingResponseCode until the first setup result arrives, so before then
     * getConnectionState returns -1 and isReady() is false.
     */
    public static final int NO_RESPONSE = -1;
    /**
     * 一个trace事件回调
     */
    private final BillingListener listener;

    /**
     * 上下文
     */
    private final Activity mActivity;


    /**
     * 价格map
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * 已经确认的付款
     */
    private final Set<Purchase> acknowledgedPurchases = new HashSet<>();


    /**
     * 汇总response消息的状态码
     */
    private int billingResponseCode = NO_RESPONSE;
    /**
     * 消耗队列
     */
    private Set<String> consumingTokens;
    /**
     * SKU ids registered through querySkuDetails, split by the type string passed there;
     * isSubscription falls back on subscriptionSkus when a SKU has no cached details.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subscriptionSkus = new ArraySet<>();
    /**
     * Built in the constructor and set to null only by destroy, and only when it was ready at that
     * moment.
     */
    private BillingClient billingClient;
    /**
     * Set true when setup finishes with OK and false when the service disconnects;
     * runWhenConnected reads it to decide whether to reconnect first.
     */
    private boolean connected;

    /**
     * Builds the client with pending purchases enabled and this object as the purchase listener,
     * then connects at once. listener.onBillingReady is called only if this first setup returns
     * OK, and not on later reconnects, which pass their own runnable.
     */
    public BillingHelper(Activity context, BillingListener listener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        mActivity = context;

        this.listener = listener;


        billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();

        Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // This runnable runs before startConnection stores the response code, so isReady() called
        // from inside onBillingReady still returns false on this first connection.
        startConnection(new Runnable() {
            @Override
            public void run() {
                listener.onBillingReady();
                Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        });

    }

    /**
     * Ready means the last setup finished with OK; unlike isConnected, this value is not reset
     * when the service disconnects.
     */
    boolean isReady() {
        return billingResponseCode == BillingClient.BillingResponseCode.OK;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Returns the cached title, or an empty string when no details were fetched for the SKU.
     */
    public String getTitle(String sku) {
        SkuDetails details = getSkuDetails(sku);
        return details != null ? details.getTitle() : "";
    }

    /**
     * Linear scan of acknowledgedPurchases by SKU. The set gains entries only after a successful
     * acknowledge or consume, and handlePurchasesResult clears it before each replay, so this can
     * return false until those callbacks arrive.
     */
    public boolean isPurchased(String sku) {
        for (Purchase purchase : acknowledgedPurchases) {
            if (TextUtils.equals(purchase.getSku(), sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 购买已完成；设置了计费公钥时签名也须与之相符
     */
    public boolean isPurchaseValid(Purchase purchase) {
        // A pending purchase, or one in any other state but PURCHASED, fails here whatever its
        // signature.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return false;
        }
        // With no billing key configured the state check alone decides, so any PURCHASED purchase
        // counts as valid.
        if (TextUtils.isEmpty(BillingState.billingKey)) {
            return true;
        }
        try {
            // Verifies a SHA1withRSA signature over the raw purchase JSON, using the Base64 X.509
            // public key. A malformed key or signature, or any other exception, yields false
            // rather than an error.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BillingState.billingKey, Base64.DEFAULT))));
            signature.update(purchase.getOriginalJson().getBytes());
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the formatted price from the cached details, or an empty string when the SKU is
     * unknown or mapped to null; getOriginalPrice and getPriceCurrencyCode follow the same
     * pattern.
     */
    public String getPrice(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                return details != null ? details.getPrice() : "";
            }
        }
        return "";
    }

    public String getOriginalPrice(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                return details != null ? details.getOriginalPrice() : "";
            }
        }
        return "";
    }

    /**
     * Returns null for a SKU whose details were never fetched successfully; reportPurchase treats
     * that as a reason to skip.
     */
    public SkuDetails getSkuDetails(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return skuDetailsMap.get(sku);
            }
        }
        return null;
    }

    /**
     * 获取sku的真实价格
     *
     * @param sku sku
     * @return 返回真实的价格
     */
    public long getPriceAmountMicros(String sku) {
        // The SDK gives prices in micros, one millionth of a currency unit, so a price of 4.99
        // comes back as 4990000; unknown SKUs give 0.
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                return details != null ? details.getPriceAmountMicros() : 0L;
            }
        }
        return 0;
    }

    public String getPriceCurrencyCode(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                return details != null ? details.getPriceCurrencyCode() : "";
            }
        }
        return "";
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> list) {
        int responseCode = result.getResponseCode();

        // Every result code, including cancellations and errors, reaches the listener before any
        // purchase is handled; replays from handlePurchasesResult also arrive here with a
        // synthesized OK.
        listener.onResponseCode(responseCode);

        // An OK with a null list handles nothing; each purchase in the list is finalized on its
        // own by handlePurchase.
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A user cancellation only logs and shows a short toast on the Activity; no purchase
            // state changes.
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            Toast.makeText(mActivity, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + responseCode + result.getDebugMessage());
        }
    }

    /**
     * @param productId Sku id
     * @return 是否成功启动支付流
     */
    public boolean launchBillingFlow(String productId) {
        // Convenience overload that sends no account or profile id.
        return launchBillingFlow(productId, "", "");
    }

    public boolean launchBillingFlow(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        // Both the lookup and the launch happen while holding the map lock; a SKU not yet fetched
        // by querySkuDetails makes this return false.
        synchronized (skuDetailsMap) {
            if (!skuDetailsMap.containsKey(productId)) {
                return false;
            }
            return launchBillingFlow(skuDetailsMap.get(productId), obfuscatedAccountId, obfuscatedProfileId);
        }
    }

    public boolean launchBillingFlow(SkuDetails details) {
        return launchBillingFlow(details, "", "");
    }

    /**
     * 启动支付流
     *
     * @param skuDetails SkuDetails，inApp之类
     * @return 是否成功启动支付流
     */
    public boolean launchBillingFlow(SkuDetails skuDetails, String obfuscatedAccountId,
                                     String obfuscatedProfileId) {
        // 如果未就绪，则返回false
        if (!isReady()) {
            return false;
        }
        BillingFlowParams billingFlowParams;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + obfuscatedAccountId + StringDecoder.decode(new byte[]{}, "")
                + obfuscatedProfileId);
        // 设置用户账户id和服务id

        if (!TextUtils.isEmpty(obfuscatedAccountId) && !TextUtils.isEmpty(obfuscatedProfileId)) {
            // Both ids are attached only when both are non-empty; if just one is given, neither is
            // sent.
            billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(obfuscatedAccountId).setObfuscatedProfileId(obfuscatedProfileId).build();
        } else {
            billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        }
        // True only means the purchase screen was launched; the outcome arrives later through
        // onPurchasesUpdated.
        return billingClient.launchBillingFlow(mActivity, billingFlowParams).getResponseCode() == BillingClient.BillingResponseCode.OK;

    }

    public Context getContext() {
        return mActivity;
    }

    public void destroy() {
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        // When the client is not ready, the connection is left as is and billingClient keeps its
        // reference.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * 查询sku列表的详情
     *
     * @param skuType            gp商店定义好的商品类型
     * @param skus               商品id的列表
     * @param skuDetailsListener 产品的返回event
     */
    public void querySkuDetails(final String skuType, final List<String> skus,
                                final SkuDetailsResponseListener skuDetailsListener) {

        // The type string decides which SKU set the ids join; the set is updated before the query
        // runs, even if the query later fails.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            inAppSkus.addAll(skus);
        } else {
            subscriptionSkus.addAll(skus);
        }
        // The query runs now if connected, otherwise after a reconnection succeeds; if that setup
        // fails, skuDetailsListener is never called.
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skus).setType(skuType);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        // Only an OK result with a list updates the cache; entries are keyed by
                        // SKU, so querying the same SKU again replaces its older details.
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            synchronized (skuDetailsMap) {
                                for (SkuDetails details : skuDetailsList) {
                                    Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + details);
                                    skuDetailsMap.put(details.getSku(), details);
                                }
                            }
                        }
                        // The caller's listener gets the raw result in every case, including
                        // failures and a null list.
                        skuDetailsListener.onSkuDetailsResponse(result, skuDetailsList);
                    }
                });

            }
        });
    }

    /**
     * 消耗
     *
     * @param token 商品token
     */
    public void consume(final String token, String developerData) {
        // The token set is created on the first call; a token already in it makes this call return
        // without sending a second consume request.
        if (consumingTokens == null) {
            consumingTokens = new HashSet<>();
        } else if (consumingTokens.contains(token)) {
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The token is recorded before the request is sent, and this method does not remove it,
        // even when the consume response is an error.
        consumingTokens.add(token);

        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                // Passes on the SDK's token and code as they arrive, whether or not the consume
                // succeeded.
                listener.onConsumed(purchaseToken, result.getResponseCode());
            }
        };

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder consumePurchaseParams = ConsumeParams.newBuilder();
                consumePurchaseParams.setPurchaseToken(token);
                billingClient.consumeAsync(consumePurchaseParams.build(), consumeListener);
            }
        });
    }

    /**
     * Raw code of the last setup result, or NO_RESPONSE before any; a disconnect does not reset
     * it.
     */
    public int getConnectionState() {
        return billingResponseCode;
    }

    /**
     * 处理一个购买：订阅型的进行确认，其余的直接消耗
     *
     * @param purchase purchase
     */
    private void handlePurchase(final Purchase purchase) {
        final EventData eventData = new EventData();
        eventData.type = Constants.PURCHASE_EVENT;
        eventData.sku = purchase.getSku();
        Logger.debug(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));
        // Purchases that are not in the PURCHASED state, such as pending ones, are neither
        // acknowledged nor consumed here.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // 如果是订阅型，则标记为已确认，如果是内购则直接消耗掉
        if (isSubscription(purchase)) {
            // Subscriptions are acknowledged rather than consumed, so they stay owned;
            // isSubscription decides which branch a purchase takes.
            final AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken());
            billingClient.acknowledgePurchase(params.build(), new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    // The purchase is still recorded when the acknowledge call fails but the
                    // purchase was already acknowledged, so an old subscription replayed from a
                    // query is still marked owned.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && !purchase.isAcknowledged()) {
                        Logger.debug(TAG, result.getResponseCode() + " " + result.getDebugMessage());
                        return;
                    }
                    acknowledgedPurchases.add(purchase);
                    listener.onPurchaseAcknowledged(purchase);
                    Logger.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                    // In this branch reporting needs an order id; the consume branch below reports
                    // without that check.
                    if (purchase != null && !TextUtils.isEmpty(purchase.getOrderId())) {
                        reportPurchase(purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        } else {
            // Other purchases are consumed so they can be bought again; only an OK consume
            // response records and reports them.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {

                @Override
                public void onConsumeResponse(BillingResult result, String outToken) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        acknowledgedPurchases.add(purchase);
                        listener.onPurchaseAcknowledged(purchase);
                        Logger.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                        reportPurchase(purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }

            });
        }
        // Runs right after the request is sent, before either response callback has fired.
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing());
    }

    public boolean isSubscription(Purchase purchase) {
        synchronized (skuDetailsMap) {
            // Cached details decide by their type string; only when no details are cached does the
            // SKU set or the name prefix decide.
            if (skuDetailsMap.containsKey(purchase.getSku())) {
                return TextUtils.equals(skuDetailsMap.get(purchase.getSku()).getType(), StringDecoder.decode(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(purchase.getSku())
                    || purchase.getSku().startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Same rule as the Purchase overload, but taking the SKU id directly.
     */
    public boolean isSubscription(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).getType(), StringDecoder.decode(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * 处理查询到的购买数据
     *
     * @param purchasesResult purchasesResult
     */
    private void handlePurchasesResult(Purchase.PurchasesResult purchasesResult) {
        // A destroyed client or a failed query leaves acknowledgedPurchases untouched.
        if (billingClient == null || purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode() + StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Cleared because the replay below rebuilds the set from the full current list as each
        // acknowledge or consume callback succeeds.
        acknowledgedPurchases.clear();

        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(BillingClient.BillingResponseCode.OK);
        // Wraps the list in a synthesized OK result, so queried purchases take the same path as
        // fresh ones, including the listener's onResponseCode.
        onPurchasesUpdated(builder.build(), purchasesResult.getPurchasesList());
    }

    /**
     * 判断当前是否支持该功能
     *
     * @return 是否支持
     */
    public boolean isSubscriptionSupported() {
        // Synchronous feature check on the client; a non-OK code is logged and the method returns
        // false.
        BillingResult billingResult = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    /**
     * 查询购买记录，结果交给 handlePurchasesResult 处理
     *
     * @see #handlePurchasesResult(Purchase.PurchasesResult)
     */
    public void queryPurchases() {
        this.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // The start time is used only to log how long each synchronous query took.
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, ""));
                // 如果支持，则再查询一次并合并结果
                if (isSubscriptionSupported()) {
                    // The second query's purchases are appended to the first result's list, so one
                    // handlePurchasesResult call covers both; if the second query fails, it is
                    // logged and its purchases are dropped.
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                    Logger.verbose(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, "")
                    );
                    Logger.verbose(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + subscriptionResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + subscriptionResult.getPurchasesList().size()
                    );
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Logger.error(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                    }
                } else {
                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Logger.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    } else {
                        Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode());
                    }
                }
                // If the first query failed, handlePurchasesResult returns early, so any appended
                // purchases are ignored as well.
                handlePurchasesResult(purchasesResult);
            }
        });
    }

    /**
     * 查询历史购买
     *
     * @param skuType 每个skuType必须单独处理。
     */
    public void queryPurchases(final String skuType) {
        this.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // For the type that needs the feature check, an unsupported feature ends the call
                // with no response.
                if (skuType.equals(StringDecoder.decode(new byte[]{}, "")) && !isSubscriptionSupported()) {
                    return;
                }

                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records) {
                        try {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // parse purchase
                                List<Purchase> purchases = new ArrayList<>();
                                for (PurchaseHistoryRecord record : records) {
                                    // Each history record is rebuilt into a Purchase from its
                                    // original JSON and signature, so it goes through
                                    // handlePurchasesResult and handlePurchase like a live
                                    // purchase.
                                    purchases.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                                }
                                Purchase.PurchasesResult purchasesResult = new Purchase.PurchasesResult(result, purchases);
                                Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + result + StringDecoder.decode(new byte[]{}, "") + purchasesResult.getPurchasesList());
                                // This replay also clears acknowledgedPurchases, so a history
                                // query replaces what the set held before.
                                handlePurchasesResult(purchasesResult);
                            } else {
                                Log.d(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), result.getResponseCode(), result.getDebugMessage()));
                            }

                        } catch (Exception e) {
                            // Any exception from parsing or handling is printed and swallowed, so
                            // the listener gets no callback for this query.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Each call registers a new state listener with the client. The callback runs only on OK,
     * while billingResponseCode is updated for every setup result.
     */
    public void startConnection(final Runnable onConnectFinishCallback) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                int responseCode = result.getResponseCode();
                Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (onConnectFinishCallback != null) {
                        onConnectFinishCallback.run();
                    }
                }
                // Set after the callback has run, so code inside the callback still sees the
                // previous value.
                billingResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; the next runWhenConnected call reconnects.
                connected = false;
            }
        });
    }

    /**
     * When connected, the runnable runs synchronously on the caller's thread; otherwise it waits
     * for a new connection and is dropped if that setup is not OK.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * 上报购买
     *
     * @param purchase  购买
     * @param eventName 事件名
     */
    private void reportPurchase(Purchase purchase, String eventName) {
        // Purchases whose SKU has no cached details are not reported, because price and currency
        // come from those details.
        if (purchase == null) {
            return;
        }
        SkuDetails skuDetails = getSkuDetails(purchase.getSku());
        if (skuDetails == null) {
            return;
        }

        // The caller's name is mapped to one of two fixed event names, depending on whether it
        // equals a decoded constant.
        if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, ""))) {
            eventName = StringDecoder.decode(new byte[]{}, "");
        } else {
            eventName = StringDecoder.decode(new byte[]{}, "");
        }
        // 计算购买金额
        double price = skuDetails.getPriceAmountMicros();
        // Converts micros to currency units; for example, 4990000 becomes 4.99.
        price /= 1000000.0;
        String currencyCode = skuDetails.getPriceCurrencyCode();
        String orderId = purchase.getOrderId();

        try {
            // A failure in the tracker call is printed and does not stop the reflective report
            // below.
            com.appsflyer.AdjustTracker.trackMappedEvent(eventName, price, currencyCode, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 通过反射调用可选的上报类
            Class<?> trackerClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            // Looks up a method by name that takes a Context and two strings; it is invoked with a
            // null receiver, and a missing class or method is only printed.
            Method method = trackerClass.getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class, String.class,
                    String.class);
            // The third argument joins the formatted price, the currency code and the micros
            // amount with decoded separators.
            method.invoke(null, com.appsflyer.AppState.getContext(), eventName,
                    skuDetails.getPrice() + StringDecoder.decode(new byte[]{}, "") + currencyCode + StringDecoder.decode(new byte[]{}, "") + skuDetails.getPriceAmountMicros());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callbacks this helper drives: onResponseCode for every purchase update, and
     * onPurchaseAcknowledged after a successful acknowledge or consume in handlePurchase.
     * onConsumed fires for requests made through consume, and onBillingReady fires once, on the
     * first successful setup.
     */
    public static interface BillingListener {
        void onConsumed(String token, int responseCode);

        void onResponseCode(int responseCode);

        void onPurchaseAcknowledged(Purchase purchase);

        void onBillingReady();
    }

    public static interface ResultCallback {
        public void onResult(int i);
    }

}
