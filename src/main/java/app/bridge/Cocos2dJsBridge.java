package app.bridge;

import android.util.Log;

import com.appsflyer.GsonHolder;
import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;
import com.appsflyer.PurchaseRecord;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import ads.bridge.BaseEventListener;
import ads.bridge.CurrentActivityHolder;

public class Cocos2dJsBridge extends BaseEventListener {

    private final String logTag = Strings.StringDecoder.decode(new byte[]{}, "");

    @Override
    protected boolean evaluateJs(final String callerName, final String message) {

        if (!CurrentActivityHolder.getInstance().initialized) {
            Log.e(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        String tempJs = Strings.StringDecoder.decode(new byte[]{}, "") + callerName + Strings.StringDecoder.decode(new byte[]{}, "") + message +
                Strings.StringDecoder.decode(new byte[]{}, "");

        if (CurrentActivityHolder.getInstance().activity instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) CurrentActivityHolder.getInstance().activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Call the Cocos2d JS function
                    Cocos2dxJavascriptJavaBridge.evalString(tempJs);

                }
            });
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void sendEmpty() {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void trackLaunch(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "" + adType);
    }

    @Override
    public boolean sendBoolean(boolean status) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "" + status);
    }

    @Override
    public boolean sendStringResult(String eventMessage) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), eventMessage);
    }

    @Override
    public void trackUninstall(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void trackAction(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void trackInstall(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onRewardedVideoAdClosed(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void trackEvent(String adType) {
       evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onInterstitialAdClicked(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void sendString(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void trackSession(String s) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void trackError(String s) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "");

    }

    @Override
    public void trackRevenue(String sessionId) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean sendEventBatch(List<ProductInfo> eventList) {
        String result = GsonHolder.gson().toJson(eventList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendConversionBatch(List<PurchaseRecord> recordList) {
        String result = GsonHolder.gson().toJson(recordList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendLaunchBatch(List<ProductInfo> purchase) {
        String result = GsonHolder.gson().toJson(purchase);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendAttributionBatch(List<SubscriptionInfo> itemList) {
        String result = GsonHolder.gson().toJson(itemList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean trackClick(String in) {
         return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), in);
    }

    @Override
    public boolean trackOpen(String adType) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public boolean trackRefresh(String command) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), command);
    }
}
