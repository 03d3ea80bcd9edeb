/*
 * Declares the twenty-two callbacks that both BaseEventListener and LoggingEventReporter
 * implement. Twelve return nothing and ten return a boolean, and the list-typed ones take
 * ProductInfo, PurchaseRecord or SubscriptionInfo lists.
 */
package ads.bridge;

import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;
import com.appsflyer.PurchaseRecord;

import java.util.List;

public interface EventListener  {
    void onRewardedVideoAdShown(String params);
    boolean onResult(String params);
    void onRewardedVideoAdFailed(String params);
    boolean sendUserId(String params);
    boolean onItemsLoaded(String params);
    void onRewardedVideoAdRewarded(String params);
    boolean onInAppProductsLoaded(List<ProductInfo> events);
    boolean onActivities(String params);
    /**
     * This is the only callback taking a primitive, so implementations never receive null here.
     */
    boolean sendConsent(boolean result);
    void onBannerAdClicked(String params);
    boolean onSubscriptionProductsLoaded(List<ProductInfo> events);
    void onInterstitialAdShown(String params);
    void startSession();
    void onInterstitialAdClosed(String params);
    void onBannerAdShown(String result);
    void sendError(String params);
    boolean onActiveSubscriptions(List<SubscriptionInfo> events);
    boolean onConfig(String params);
    void onInterstitialAdClicked(String placement);
    void onRewardedVideoAdClosed(String placement);
    boolean onUnconsumedPurchases(List<PurchaseRecord> events);
    void onBannerAdClosed(String params);
}
