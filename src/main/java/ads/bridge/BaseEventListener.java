package ads.bridge;

import com.appsflyer.GsonHolder;
import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;
import com.appsflyer.PurchaseRecord;

import Strings.StringDecoder;

import java.util.List;

public abstract class BaseEventListener implements EventListener {

    @Override
    public void trackAction(String actionName) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), actionName);
    }

    @Override
    public void trackUninstall(String installName) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), installName);
    }

    @Override
    public boolean sendStringResult(String result) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean trackClick(String clickInfo) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), clickInfo);
    }

    @Override
    public void trackEvent(String eventInfo) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), eventInfo);
    }

    @Override
    public boolean sendEventBatch(List<ProductInfo> events) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(events));
    }

    @Override
    public boolean sendBoolean(boolean result) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), String.valueOf(result));
    }

    @Override
    public void onInterstitialAdClicked(String result) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public void sendEmpty() {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void sendString(String result) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), "" + result);
    }

    protected abstract boolean evaluateJs(String result, String value);

    @Override
    public void trackInstall(String installName) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), installName);
    }

    @Override
    public void trackLaunch(String launch) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), launch);
    }

    @Override
    public void onRewardedVideoAdClosed(String result) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public void trackSession(String sessionInfo) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void trackRevenue(String revenue) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void trackError(String errors) {
        evaluateJs(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean trackOpen(String s) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public boolean sendLaunchBatch(List<ProductInfo> launches) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(launches));
    }

    @Override
    public boolean sendConversionBatch(List<PurchaseRecord> conversions) {
        return  evaluateJs(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(conversions));
    }

    @Override
    public boolean sendAttributionBatch(List<SubscriptionInfo> attributions) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(attributions));
    }

    @Override
    public boolean sendPurchaseEvent(String purchase) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), purchase);
    }

    @Override
    public boolean trackRefresh(String s) {
        return evaluateJs(StringDecoder.decode(new byte[]{}, ""), s);
    }
}
