package ads.bridge;

import com.appsflyer.YSd3qrC_qcat_2;
import com.appsflyer.jalleNix_2;
import com.appsflyer.jallaVik_2;

import java.util.List;

public interface EventListener  {
    void trackAction(String params);
    boolean sendPurchaseEvent(String params);
    void trackUninstall(String params);
    boolean sendStringResult(String params);
    boolean trackClick(String params);
    void trackEvent(String params);
    boolean sendEventBatch(List<jalleNix_2> events);
    boolean trackOpen(String params);
    boolean sendBoolean(boolean result);
    void trackSession(String params);
    boolean sendLaunchBatch(List<jalleNix_2> events);
    void trackLaunch(String params);
    void sendEmpty();
    void trackInstall(String params);
    void sendString(String result);
    void trackError(String params);
    boolean sendAttributionBatch(List<YSd3qrC_qcat_2> events);
    boolean trackRefresh(String params);
    void onInterstitialAdClicked(String placement);
    void onRewardedVideoAdClosed(String placement);
    boolean sendConversionBatch(List<jallaVik_2> events);
    void trackRevenue(String params);
}
