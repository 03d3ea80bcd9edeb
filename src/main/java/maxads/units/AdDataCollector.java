package maxads.units;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;

/**
 * Collects what the AppLovin MAX wrappers report about their ads (type, event, ad) and hands the
 * revenue events to MaxRevenueTracker.
 */
public class AdDataCollector {
    public static void sendRequest(String adType, String event, MaxAd ad) {
        if (TextUtils.equals(event, AdTypes.REVENUE)) {
            MaxRevenueTracker.reportAdRevenue(event, adType, ad);
        }
    }
}
