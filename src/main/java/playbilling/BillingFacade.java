/*
 * Static entry point for billing: it keeps the activity, callback, user data and key in
 * BillingState and forwards queries and purchase launches to the BillingManager singleton.
 * initialize must run first, because it creates the manager's helper and sets the activity that
 * launchBillingFlow uses to reach the UI thread. onDestroy releases that helper again.
 */
package playbilling;

import android.app.Activity;
import android.util.Log;

import androidx.collection.ArrayMap;

import analytics.AnalyticsFacade;
import Strings.StringDecoder;

public class BillingFacade {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void initialize(Activity activity, BillingCallback callback) {
        // Debug output from the package Logger follows the app's debug flag.
        Logger.setDebug(utils.AppInfo.isDebug(activity));
        BillingState.activity = activity;
        BillingState.callback = callback;
        BillingManager.getInstance().init(activity);
        // Double-brace initialization builds a two-entry map as an anonymous ArrayMap subclass; it
        // is logged as a single analytics event.
        ArrayMap<String, Object> params = new ArrayMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }};
        AnalyticsFacade.logMapEvent(StringDecoder.decode(new byte[]{}, ""), params);
    }

    public static void onResume(Activity activity) {
        BillingManager.getInstance().onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        BillingManager.getInstance().destroy(activity);
    }

    public static void setUserId(String userData) {
        // Only stored in BillingState; nothing is passed to the manager here.
        BillingState.userData = userData;
    }

    public static boolean isBillingInitSuccess() {
        return BillingManager.getInstance().isBillingInitSuccess();
    }

    public static void setSkus(String[] inAppSkus, String[] subsSkus) {
        BillingManager.getInstance().setSkus(inAppSkus, subsSkus);
    }

    public static void queryAllPurchases() {
        BillingManager.getInstance().queryAllPurchases();
    }

    public static void queryPurchases() {
        BillingManager.getInstance().queryPurchases();
    }

    public static void setBillingKey(String billingKey) {
        BillingState.billingKey = billingKey;
    }

    public static void launchBillingFlow(final String sku) {
        // Empty account and profile ids are passed when the caller has none.
        BillingFacade.launchBillingFlow(sku, "", "");
    }

    public static void launchBillingFlow(final String sku, final String accountId, final String profileId) {
        // Needs BillingState.activity from initialize; the launch is posted to the UI thread, so
        // this method returns before the billing flow starts.
        BillingState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.getInstance().launchBillingFlow(sku, accountId, profileId);
            }
        });
    }

    public static String getPrice(String sku) {
        return BillingManager.getInstance().getPrice(sku);
    }

    public static String getTitle(String sku) {
        return BillingManager.getInstance().getTitle(sku);
    }

    public static boolean isSubscription(String sku) {
        // The manager returns false when no helper exists, for example after onDestroy.
        boolean result = BillingManager.getInstance().isSubscription(sku);
        Log.v(TAG, sku + StringDecoder.decode(new byte[]{}, "") + result);
        return result;
    }

    public static long getPriceAmount(String sku) {
        // The value comes from getPriceAmountMicros, so it is in micro-units of the currency, for
        // example 990000 for a price of 0.99.
        return BillingManager.getInstance().getPriceAmount(sku);
    }


    public static String getCurrency(String sku) {
        return BillingManager.getInstance().getPriceCurrencyCode(sku);
    }
}
