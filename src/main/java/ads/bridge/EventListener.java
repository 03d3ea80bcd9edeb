package ads.bridge;

import com.appsflyer.YSd3qrC_qcat_2;
import com.appsflyer.jalleNix_2;
import com.appsflyer.jallaVik_2;

import java.util.List;

public interface EventListener  {
    void onRewardedVideoAdShown(String params);
    boolean onResult(String params);
    void onRewardedVideoAdFailed(String params);
    boolean sendUserId(String params);
    boolean onItemsLoaded(String params);
    void onRewardedVideoAdRewarded(String params);
    boolean onInAppProductsLoaded(List<jalleNix_2> events);
    boolean onActivities(String params);
    boolean sendConsent(boolean result);
    void onBannerAdClicked(String params);
    boolean onSubscriptionProductsLoaded(List<jalleNix_2> events);
    void onInterstitialAdShown(String params);
    void startSession();
    void onInterstitialAdClosed(String params);
    void onBannerAdShown(String result);
    void sendError(String params);
    boolean onActiveSubscriptions(List<YSd3qrC_qcat_2> events);
    boolean onConfig(String params);
    void onInterstitialAdClicked(String placement);
    void onRewardedVideoAdClosed(String placement);
    boolean onUnconsumedPurchases(List<jallaVik_2> events);
    void onBannerAdClosed(String params);
}
