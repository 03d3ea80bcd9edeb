package ads.bridge;

import android.util.Log;

import com.appsflyer.YSd3qrC_qcat_2;
import com.appsflyer.jalleNix_2;
import com.appsflyer.jallaVik_2;

import Strings.StringDecoder;

import java.util.List;

public class LoggingEventReporter implements EventListener {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    @Override
    public void onRewardedVideoAdShown(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }



    @Override
    public void onInterstitialAdClicked(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }

    @Override
    public void onRewardedVideoAdFailed(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }



    @Override
    public void onRewardedVideoAdClosed(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }



    @Override
    public void onInterstitialAdClosed(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }

    @Override
    public void onInterstitialAdShown(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }



    @Override
    public void onBannerAdClicked(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBannerAdClosed(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void sendError(String error) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }



    @Override
    public void startSession() {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBannerAdShown(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean sendConsent(boolean consent) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + consent);
        return true;
    }

    @Override
    public boolean sendUserId(String userId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + userId);
        return true;
    }

    @Override
    public boolean onInAppProductsLoaded(List<jalleNix_2> products) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onUnconsumedPurchases(List<jallaVik_2> purchases) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onSubscriptionProductsLoaded(List<jalleNix_2> products) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onActiveSubscriptions(List<YSd3qrC_qcat_2> subscriptions) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onActivities(String activities) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onItemsLoaded(String items) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void onRewardedVideoAdRewarded(String placement) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placement);
    }

    @Override
    public boolean onResult(String result) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onConfig(String config) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
