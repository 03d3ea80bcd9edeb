package ads.bridge;

import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;
import com.appsflyer.PurchaseRecord;

import java.util.List;

public interface EventListener  {
    void trackAction(String params);
    boolean sendPurchaseEvent(String params);
    void trackUninstall(String params);
    boolean sendStringResult(String params);
    boolean trackClick(String params);
    void trackEvent(String params);
    boolean sendEventBatch(List<ProductInfo> events);
    boolean trackOpen(String params);
    boolean sendBoolean(boolean result);
    void trackSession(String params);
    boolean sendLaunchBatch(List<ProductInfo> events);
    void trackLaunch(String params);
    void sendEmpty();
    void trackInstall(String params);
    void sendString(String result);
    void trackError(String params);
    boolean sendAttributionBatch(List<SubscriptionInfo> events);
    boolean trackRefresh(String params);
    void onInterstitialAdClicked(String placement);
    void onRewardedVideoAdClosed(String placement);
    boolean sendConversionBatch(List<PurchaseRecord> events);
    void trackRevenue(String params);
}
