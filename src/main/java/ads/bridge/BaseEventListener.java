package ads.bridge;

import com.appsflyer.Q7UmCjF_qcat_2;
import com.appsflyer.YSd3qrC_qcat_2;
import com.appsflyer.jalleNix_2;
import com.appsflyer.jallaVik_2;

import util.StringDecoder;

import java.util.List;

public abstract class BaseEventListener implements EventListener {

    @Override
    public void trackAction(String actionName) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), actionName);
    }

    @Override
    public void trackUninstall(String installName) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), installName);
    }

    @Override
    public boolean sendStringResult(String result) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean trackClick(String clickInfo) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), clickInfo);
    }

    @Override
    public void trackEvent(String eventInfo) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), eventInfo);
    }

    @Override
    public boolean sendEventBatch(List<jalleNix_2> events) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), Q7UmCjF_qcat_2.jalleNix().toJson(events));
    }

    @Override
    public boolean sendBoolean(boolean result) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), String.valueOf(result));
    }

    @Override
    public void onInterstitialAdClicked(String result) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public void sendEmpty() {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void sendString(String result) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), "" + result);
    }

    protected abstract boolean sendEvent(String result, String value);

    @Override
    public void trackInstall(String installName) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), installName);
    }

    @Override
    public void trackLaunch(String launch) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), launch);
    }

    @Override
    public void onRewardedVideoAdClosed(String result) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public void trackSession(String sessionInfo) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void trackRevenue(String revenue) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void trackError(String errors) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean trackOpen(String s) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public boolean sendLaunchBatch(List<jalleNix_2> launches) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), Q7UmCjF_qcat_2.jalleNix().toJson(launches));
    }

    @Override
    public boolean sendConversionBatch(List<jallaVik_2> conversions) {
        return  sendEvent(StringDecoder.decode(new byte[]{}, ""), Q7UmCjF_qcat_2.jalleNix().toJson(conversions));
    }

    @Override
    public boolean sendAttributionBatch(List<YSd3qrC_qcat_2> attributions) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), Q7UmCjF_qcat_2.jalleNix().toJson(attributions));
    }

    @Override
    public boolean sendPurchaseEvent(String purchase) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), purchase);
    }

    @Override
    public boolean trackRefresh(String s) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), s);
    }
}
