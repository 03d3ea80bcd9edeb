package ads.bridge;

import android.util.Log;

import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;
import com.appsflyer.PurchaseRecord;

import Strings.StringDecoder;

import java.util.List;

public class LoggingEventReporter implements EventListener {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    @Override
    public void trackAction(String actionName) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + actionName);
    }



    @Override
    public void onInterstitialAdClicked(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }

    @Override
    public void trackUninstall(String installName) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + installName);
    }



    @Override
    public void onRewardedVideoAdClosed(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }



    @Override
    public void trackInstall(String installName) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + installName);
    }

    @Override
    public void trackLaunch(String launch) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + launch);
    }



    @Override
    public void trackSession(String sessionInfo) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void trackRevenue(String revenue) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void trackError(String errors) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }



    @Override
    public void sendEmpty() {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void sendString(String result) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean sendBoolean(boolean result) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + result);
        return true;
    }

    @Override
    public boolean sendStringResult(String result) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + result);
        return true;
    }

    @Override
    public boolean sendEventBatch(List<ProductInfo> events) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendConversionBatch(List<PurchaseRecord> conversions) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendLaunchBatch(List<ProductInfo> launches) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendAttributionBatch(List<SubscriptionInfo> attributions) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean trackOpen(String s) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean trackClick(String clickInfo) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void trackEvent(String eventInfo) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + eventInfo);
    }

    @Override
    public boolean sendPurchaseEvent(String purchase) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean trackRefresh(String s) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
