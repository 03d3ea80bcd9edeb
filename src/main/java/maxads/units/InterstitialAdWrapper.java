/*
 * Wraps one MaxInterstitialAd, with a separate ad for each wrapper. The constructor installs
 * forwarding ad and revenue listeners that pass each SDK callback to an optional caller listener.
 * For display, hide, click and revenue events, these listeners also report the ad through
 * AdDataCollector.sendRequest. Callers call loadAd, check isReady, then call showAd, optionally
 * naming a placement. Listeners set later apply from the next callback onward, because the
 * forwarders read the fields when they fire.
 */
package maxads.units;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class InterstitialAdWrapper {

    /**
     * Set in the constructor and never reassigned, which is why the methods below use it without
     * null checks.
     */
    private MaxInterstitialAd interstitialAd;

    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    /**
     * 初始化
     */
    public InterstitialAdWrapper(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);

        // Installed once; setListener and setRevenueListener only change where these forwarders
        // send events.
        interstitialAd.setListener(new MaxAdListener() {
            /**
             * 当广告已成功加载时被调用。
             */
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            /**
             * 当广告因任何原因加载失败时调用。
             */
            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (listener != null) {
                    listener.onAdLoadFailed(s, maxError);
                }
            }

            /**
             * 当广告显示在屏幕上时调用。
             */
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                // Reported after the caller listener runs, so an exception from that listener
                // skips the report.
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }

            /**
             * 当广告从屏幕上隐藏时调用。
             */
            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
                // Unlike the banner wrapper, this wrapper also reports hide events.
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }

            /**
             * 当广告被点击时调用。
             */
            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }

            /**
             * 当广告未能在屏幕上显示时调用。
             */
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, maxError);
                }
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                // Runs even when no revenue listener is set.
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * 检查广告是否已完全加载并准备好显示。如果广告尚未准备好，此方法将返回false。
     */
    public boolean isReady() {
        // showAd performs no readiness check of its own, so callers check this first.
        return interstitialAd.isReady();
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        interstitialAd.loadAd();
    }

    /**
     * 显示广告
     */
    public void showAd() {
        interstitialAd.showAd();
    }

    /**
     * 指定广告位显示插屏广告
     */
    public void showAd(String placement) {
        // The placement string is passed to the SDK unchanged.
        interstitialAd.showAd(placement);
    }

    /**
     * 设置广告监听
     */
    public void setListener(MaxAdListener listener) {
        // Null is accepted and simply stops forwarding.
        this.listener = listener;
    }

    /**
     * 设置广告收益监听
     */
    public void setRevenueListener(MaxAdRevenueListener listener){
        this.revenueListener = listener;
    }
}
