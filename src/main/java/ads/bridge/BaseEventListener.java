/*
 * Turns every EventListener callback into one call to the subclass's evaluateJs. The first
 * argument is a string decoded by StringDecoder, and the second is the callback's data as text.
 * String arguments pass through, booleans become "true" or "false", and product, purchase and
 * subscription lists are serialized with GsonHolder.gson().toJson. Subclasses supply only
 * evaluateJs; boolean callbacks return its result, while void callbacks drop it.
 */
package ads.bridge;

import com.appsflyer.GsonHolder;
import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;
import com.appsflyer.PurchaseRecord;

import Strings.StringDecoder;

import java.util.List;

public abstract class BaseEventListener implements EventListener {

    @Override
    public void onRewardedVideoAdShown(String placement) {
        // The void placement callbacks forward the placement unchanged, so a null placement
        // reaches evaluateJs as null, and the boolean evaluateJs returns is discarded.
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), placement);
    }

    @Override
    public void onRewardedVideoAdFailed(String placement) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), placement);
    }

    @Override
    public boolean sendUserId(String userId) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), userId);
    }

    @Override
    public boolean onItemsLoaded(String items) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), items);
    }

    @Override
    public void onRewardedVideoAdRewarded(String placement) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), placement);
    }

    @Override
    public boolean onInAppProductsLoaded(List<ProductInfo> products) {
        // The product list becomes JSON text before it reaches evaluateJs, so subclasses only ever
        // receive strings.
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(products));
    }

    @Override
    public boolean sendConsent(boolean consent) {
        // String.valueOf turns the flag into the literal text "true" or "false", so the receiver
        // always gets one of those two strings.
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), String.valueOf(consent));
    }

    @Override
    public void onInterstitialAdClicked(String placement) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), placement);
    }

    @Override
    public void startSession() {
        // This callback takes no input, so both arguments come from StringDecoder rather than from
        // a caller.
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBannerAdShown(String placement) {
        // Concatenating with the empty string turns a null placement into the text "null", unlike
        // the other placement callbacks, which forward null as null.
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), "" + placement);
    }

    /**
     * Every callback here funnels into this single hook, with the decoded string as the first
     * argument and the payload as the second; the boolean callbacks return its result unchanged.
     */
    protected abstract boolean evaluateJs(String result, String value);

    @Override
    public void onInterstitialAdClosed(String placement) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), placement);
    }

    @Override
    public void onInterstitialAdShown(String placement) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), placement);
    }

    @Override
    public void onRewardedVideoAdClosed(String placement) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), placement);
    }

    @Override
    public void onBannerAdClicked(String placement) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onBannerAdClosed(String placement) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void sendError(String error) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean onActivities(String activities) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), activities);
    }

    @Override
    public boolean onSubscriptionProductsLoaded(List<ProductInfo> products) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(products));
    }

    @Override
    public boolean onUnconsumedPurchases(List<PurchaseRecord> purchases) {
        return  evaluateJs(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(purchases));
    }

    @Override
    public boolean onActiveSubscriptions(List<SubscriptionInfo> subscriptions) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(subscriptions));
    }

    @Override
    public boolean onResult(String result) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean onConfig(String config) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), config);
    }
}
