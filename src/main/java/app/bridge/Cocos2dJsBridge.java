/*
 * Forwards ad, consent, user, purchase and config events from the Android side into a Cocos2d-x
 * JavaScript runtime. Each event override picks a decoded function name and a string payload, and
 * passes them to evaluateJs. evaluateJs builds a script around them and queues it on the
 * activity's GL thread. List payloads are first turned into JSON with the shared Gson instance.
 * Nothing is delivered unless the shared activity holder is initialized and its activity is a
 * Cocos2dxActivity, and the boolean results only report whether the script was queued.
 */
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

        // Before the holder reports initialization there is no activity to post to, so an error is
        // logged and false is returned without building a script.
        if (!CurrentActivityHolder.getInstance().initialized) {
            Log.e(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        // The script is decoded fragments with callerName and message spliced between them;
        // message goes in verbatim, so the JS side receives exactly the text passed in.
        String tempJs = Strings.StringDecoder.decode(new byte[]{}, "") + callerName + Strings.StringDecoder.decode(new byte[]{}, "") + message +
                Strings.StringDecoder.decode(new byte[]{}, "");

        // Any other activity type, including null, falls to the false branch, because only a
        // Cocos2dxActivity exposes runOnGLThread and the JS engine must be driven from that
        // thread.
        if (CurrentActivityHolder.getInstance().activity instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) CurrentActivityHolder.getInstance().activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Call the Cocos2d JS function
                    Cocos2dxJavascriptJavaBridge.evalString(tempJs);

                }
            });
            // True means the script was posted; it runs later on the GL thread, so a JS-side
            // failure cannot change this result.
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void startSession() {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onInterstitialAdShown(String adType) {
        // String concatenation turns a null adType into the text "null" rather than throwing.
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "" + adType);
    }

    @Override
    public boolean sendConsent(boolean status) {
        // The boolean becomes the text "true" or "false" as the payload.
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "" + status);
    }

    @Override
    public boolean sendUserId(String eventMessage) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), eventMessage);
    }

    @Override
    public void onRewardedVideoAdFailed(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onRewardedVideoAdShown(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onInterstitialAdClosed(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onRewardedVideoAdClosed(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onRewardedVideoAdRewarded(String adType) {
       evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onInterstitialAdClicked(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onBannerAdShown(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onBannerAdClicked(String s) {
        // The incoming argument is not forwarded; an empty payload is sent with the decoded name.
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void sendError(String s) {
        // As with banner clicks, the error text passed in is dropped and an empty payload is sent.
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "");

    }

    @Override
    public void onBannerAdClosed(String sessionId) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean onInAppProductsLoaded(List<ProductInfo> eventList) {
        // Gson writes the list as a JSON array, so two products become "[{...},{...}]", and a null
        // list becomes the text "null".
        String result = GsonHolder.gson().toJson(eventList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean onUnconsumedPurchases(List<PurchaseRecord> recordList) {
        String result = GsonHolder.gson().toJson(recordList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean onSubscriptionProductsLoaded(List<ProductInfo> purchase) {
        String result = GsonHolder.gson().toJson(purchase);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean onActiveSubscriptions(List<SubscriptionInfo> itemList) {
        String result = GsonHolder.gson().toJson(itemList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean onItemsLoaded(String in) {
         // Already-serialized string payloads from here to the end are passed through unchanged.
         return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), in);
    }

    @Override
    public boolean onActivities(String adType) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public boolean onConfig(String command) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), command);
    }
}
