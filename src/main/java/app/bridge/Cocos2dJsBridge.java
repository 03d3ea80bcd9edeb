package app.bridge;

import android.util.Log;

import com.appsflyer.Q7UmCjF_qcat_2;
import com.appsflyer.YSd3qrC_qcat_2;
import com.appsflyer.jalleNix_2;
import com.appsflyer.jallaVik_2;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import ads.bridge.BaseJsBridge;
import ads.bridge.CurrentActivityHolder;

public class Cocos2dJsBridge extends BaseJsBridge {

    private final String logTag = Strings.StringDecoder.decode(new byte[]{}, "");

    @Override
    protected boolean evaluateJs(final String callerName, final String message) {

        if (!CurrentActivityHolder.getInstance().ready) {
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
    public void onAppStarted() {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onAdLoaded(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "" + adType);
    }

    @Override
    public boolean onConsentChanged(boolean status) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "" + status);
    }

    @Override
    public boolean onLogEvent(String eventMessage) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), eventMessage);
    }

    @Override
    public void onAdFailed(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onAdOpened(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onAdDismissed(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onRewardedVideoAdClosed(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onAdRewarded(String adType) {
       evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onInterstitialAdClicked(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onBannerLoaded(String adType) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public void onAppPaused(String s) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onAppResumed(String s) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "");

    }

    @Override
    public void onSessionStarted(String sessionId) {
        evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean sendEventList(List<jalleNix_2> eventList) {
        String result = Q7UmCjF_qcat_2.jalleNix().toJson(eventList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendRecordList(List<jallaVik_2> recordList) {
        String result = Q7UmCjF_qcat_2.jalleNix().toJson(recordList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendPurchaseList(List<jalleNix_2> purchase) {
        String result = Q7UmCjF_qcat_2.jalleNix().toJson(purchase);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendItemList(List<YSd3qrC_qcat_2> itemList) {
        String result = Q7UmCjF_qcat_2.jalleNix().toJson(itemList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendMessage(String in) {
         return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), in);
    }

    @Override
    public boolean sendRequest(String adType) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), adType);
    }

    @Override
    public boolean sendCommand(String command) {
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), command);
    }
}
