/*
 * Singleton that owns the BillingHelper and turns its events into BillingCallback calls. setSkus
 * records which SKUs are in-app and which are subscriptions, and queries their details. It clears
 * a loaded flag for each type until that type's query answers OK, and onSkuDetailsReady fires once
 * both flags are set. Acknowledged purchases are sorted by SKU set: valid subscriptions get the
 * package name added to their JSON, while in-app purchases pass their JSON and signature through.
 */
package playbilling;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import analytics.AnalyticsFacade;
import Strings.StringDecoder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class BillingManager implements BillingHelper.BillingListener {
    /**
     * Both flags start true, so a type that setSkus never receives cannot block readiness or
     * onSkuDetailsReady.
     */
    private boolean inAppSkusLoaded = true;
    private boolean subsSkusLoaded = true;
    /**
     * The SKU sets only grow: each setSkus call adds to them and never removes entries.
     */
    private Set<String> inAppSkuSet = new ArraySet<>();
    private Set<String> subsSkuSet = new ArraySet<>();
    private static String TAG = StringDecoder.decode
            (new byte[]{}, "");
    private BillingHelper billingHelper;

    private BillingManager() {
    }


    /**
     * False until init has created a helper, the helper is connected, and every detail query
     * issued so far has succeeded.
     */
    public boolean isBillingInitSuccess() {
        return billingHelper != null && billingHelper.isConnected() && inAppSkusLoaded && subsSkusLoaded;
    }


    public String getPrice(String sku) {
        return billingHelper.getPrice(sku);
    }

    public String getTitle(String sku) {
        return billingHelper.getTitle(sku);
    }

    public long getPriceAmount(String sku) {
        return billingHelper.getPriceAmountMicros(sku);
    }

    public String getPriceCurrencyCode(String sku) {
        return billingHelper.getPriceCurrencyCode(sku);
    }

    public static BillingManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isPurchased(String sku) {
        return billingHelper.isPurchased(sku);
    }

    public boolean launchBillingFlow(String sku, String accountId, String profileId) {
        return billingHelper.launchBillingFlow(sku, accountId, profileId);
    }

    public void setSkus(String[] inAppSkus, String[] subsSkus) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (inAppSkus != null) {
            inAppSkuSet.addAll(Arrays.asList(inAppSkus));
            // The flag is cleared before the query runs; if the query is skipped because the
            // helper is missing or not connected, the flag stays false.
            inAppSkusLoaded = false;
            querySkuDetails(StringDecoder.decode(new byte[]{}, ""), inAppSkus);
        }
        if (subsSkus != null) {
            subsSkuSet.addAll(Arrays.asList(subsSkus));
            subsSkusLoaded = false;
            querySkuDetails(StringDecoder.decode(new byte[]{}, ""), subsSkus);
        }
    }

    private void querySkuDetails(final String skuType, String[] skus) {
        // The query only runs when the connection state is above -1; otherwise nothing is
        // requested and no callback ever fires.
        if (billingHelper != null && billingHelper.getConnectionState() > -1) {
            List<String> skuList = new ArrayList<>(Arrays.asList(skus));
            billingHelper.querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        // skuType is captured when the query is made, so each response finds its
                        // own flag; any type not equal to this constant sets subsSkusLoaded.
                        if (TextUtils.equals(skuType, StringDecoder.decode(new byte[]{}, ""))) {
                            inAppSkusLoaded = true;
                        } else {
                            subsSkusLoaded = true;
                        }
                    } else {
                        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuType + StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + billingResult.getDebugMessage());
                    }
                    // Also checked after a failure, so the callback fires on whichever successful
                    // answer arrives last. Example: in-app OK, then subs OK, fires on the second
                    // answer; in-app OK, then subs error, never fires. With only one type set, the
                    // first OK fires it.
                    if (inAppSkusLoaded && subsSkusLoaded) {
                        BillingState.callback.onSkuDetailsReady();
                    }
                }
            });
        }
    }

    @Override
    public void onConsumed(String skuToken, int responseCode) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + skuToken + StringDecoder.decode(new byte[]{}, "") + responseCode);
    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.getSku());
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.toString());
        // A purchase with an empty SKU is logged and dropped.
        if (TextUtils.isEmpty(purchase.getSku())) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The subscription branch needs both isPurchaseValid and membership in subsSkuSet; an
        // invalid purchase whose SKU is also in inAppSkuSet goes to the in-app branch.
        if (billingHelper.isPurchaseValid(purchase) && subsSkuSet.contains(purchase.getSku())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AnalyticsFacade.logIntEventEx(StringDecoder.decode(new byte[]{}, ""), 1, true);
            // If parsing or put fails, json stays empty and onSubscriptionPurchased still runs
            // with an empty string.
            String json = "";
            try {
                JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), BillingState.activity.getPackageName());
                json = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            BillingState.callback.onSubscriptionPurchased(json);
        } else if (inAppSkuSet.contains(purchase.getSku())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AnalyticsFacade.logIntEventEx(StringDecoder.decode(new byte[]{}, ""), 1, true);
            BillingState.callback.onInAppPurchased(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    public void onResume(Activity activity) {

    }

    @Override
    public void onResponseCode(int responseCode) {
        // Every response code from the helper is forwarded unchanged.
        BillingState.callback.onErrorCode(responseCode);
    }

    @Override
    public void onBillingReady() {
    }

    public void queryAllPurchases() {
        // Unlike querySkuDetails, this needs a connection state of exactly 0; it then queries two
        // purchase types one after the other.
        if (billingHelper != null && billingHelper.getConnectionState() == 0) {
            billingHelper.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
            billingHelper.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void queryPurchases() {
        if (billingHelper != null) {
            billingHelper.queryPurchases();
        }
    }

    public void init(Activity activity) {
        // Creates a new helper with this manager registered as its BillingListener.
        billingHelper = new BillingHelper(activity, this);
    }

    public void destroy(Activity activity) {
        if (billingHelper != null) {
            billingHelper.destroy();
            // Once the helper is null, isBillingInitSuccess and isSubscription return false, and
            // queryPurchases, queryAllPurchases and the detail queries do nothing.
            billingHelper = null;
        }
    }

    public boolean isSubscription(String sku) {
        if (billingHelper != null) {
            return billingHelper.isSubscription(sku);
        }
        return false;
    }

    private static final class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the JVM creates the
         * single instance lazily and only once.
         */
        static final BillingManager INSTANCE = new BillingManager();
    }

}
