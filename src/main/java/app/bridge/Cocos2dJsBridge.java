package app.bridge;

import android.util.Log;

import com.appsflyer.Q7UmCjF_qcat_2;
import com.appsflyer.YSd3qrC_qcat_2;
import com.appsflyer.jalleNix_2;
import com.appsflyer.jallaVik_2;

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
    public boolean sendEventBatch(List<jalleNix_2> eventList) {
        String result = Q7UmCjF_qcat_2.jalleNix().toJson(eventList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendConversionBatch(List<jallaVik_2> recordList) {
        String result = Q7UmCjF_qcat_2.jalleNix().toJson(recordList);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendLaunchBatch(List<jalleNix_2> purchase) {
        String result = Q7UmCjF_qcat_2.jalleNix().toJson(purchase);
        return evaluateJs(Strings.StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public boolean sendAttributionBatch(List<YSd3qrC_qcat_2> itemList) {
        String result = Q7UmCjF_qcat_2.jalleNix().toJson(itemList);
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
