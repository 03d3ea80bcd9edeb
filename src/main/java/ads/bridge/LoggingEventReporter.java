/*
 * Implements EventListener by writing each callback to the Android log at error level under one
 * shared TAG. Messages are strings decoded by StringDecoder; nine callbacks append their argument,
 * and the rest log only the decoded text. Every boolean callback returns true unconditionally, so
 * a caller treating false as failure never gets one from this class.
 */
package ads.bridge;

import android.util.Log;

import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;
import com.appsflyer.PurchaseRecord;

import Strings.StringDecoder;

import java.util.List;

public class LoggingEventReporter implements EventListener {
    /**
     * Decoded once when the class is initialized and shared by every log call in the class.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    @Override
    public void onRewardedVideoAdShown(String placement) {
        // String concatenation logs a null placement as the text "null" instead of throwing.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }



    @Override
    public void onInterstitialAdClicked(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }

    @Override
    public void onRewardedVideoAdFailed(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }



    @Override
    public void onRewardedVideoAdClosed(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }



    @Override
    public void onInterstitialAdClosed(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }

    @Override
    public void onInterstitialAdShown(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }



    @Override
    public void onBannerAdClicked(String placement) {
        // Only the decoded text is logged here; the placement is not part of the message.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBannerAdClosed(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void sendError(String error) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }



    @Override
    public void startSession() {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBannerAdShown(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean sendConsent(boolean consent) {
        // The boolean is appended as the text "true" or "false".
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + consent);
        return true;
    }

    @Override
    public boolean sendUserId(String userId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + userId);
        return true;
    }

    @Override
    public boolean onInAppProductsLoaded(List<ProductInfo> products) {
        // Only the decoded text is logged, and the products list is neither inspected nor
        // serialized. A null or empty list gives the same output, and the method returns true
        // either way.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onUnconsumedPurchases(List<PurchaseRecord> purchases) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onSubscriptionProductsLoaded(List<ProductInfo> products) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onActiveSubscriptions(List<SubscriptionInfo> subscriptions) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onActivities(String activities) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onItemsLoaded(String items) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void onRewardedVideoAdRewarded(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }

    @Override
    public boolean onResult(String result) {
        // The result string is not logged, and the call always reports success.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onConfig(String config) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
