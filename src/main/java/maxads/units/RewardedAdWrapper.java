/*
 * Keeps one wrapper per ad unit id in a static map, handed out by getInstance, around the ad from
 * MaxRewardedAd.getInstance. Each wrapper installs forwarding listeners that pass every SDK
 * callback to an optional caller listener. They also report reward, display, hide, click and
 * revenue events through AdDataCollector.sendRequest. The usual order is getInstance, setListener,
 * loadAd, isReady, then showAd. Because wrappers are cached, a second getInstance for the same id
 * returns the first wrapper and shares its listener fields, so a later setListener replaces the
 * earlier caller's listener.
 */
package maxads.units;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

public class RewardedAdWrapper {

    /**
     * 获取广告实例
     */
    public static RewardedAdWrapper getInstance(String adUnitId, Activity activity) {
        // HashMap accepts a null key, so a null adUnitId is cached like any other id. The lookup
        // and the put below are separate steps with no synchronisation.
        final RewardedAdWrapper existingInstance = instanceCache.get(adUnitId);
        // On a cache hit the activity argument is ignored; the ad keeps the Activity it was first
        // created with.
        if (existingInstance != null) {
            return existingInstance;
        }

        final RewardedAdWrapper newInstance = new RewardedAdWrapper(adUnitId, activity);
        instanceCache.put(adUnitId, newInstance);

        return newInstance;
    }

    /**
     * Static, so cached wrappers, and the ad and listeners each holds, stay reachable while the
     * class is loaded.
     */
    private static final Map<String, RewardedAdWrapper> instanceCache = new HashMap<String, RewardedAdWrapper>();
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Private, so getInstance is the only way to create a wrapper, and the listeners below are
     * installed once per cached id.
     */
    private RewardedAdWrapper(String adUnitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);

        // Each forwarder reads rewardedListener when its callback fires, so the latest setListener
        // call wins for every event type.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            /**
             * 视频播放开始
             */
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoStarted(ad);
                }
            }

            /**
             * 当视频播放结束时调用。
             */
            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoCompleted(ad);
                }
            }

            /**
             * 当用户应该获得视频奖励时调用。
             */
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                if (rewardedListener != null) {
                    rewardedListener.onUserRewarded(ad, maxReward);
                }
                // The reward is reported after the caller has been notified, whether or not a
                // listener is set.
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }

            /**
             * 当广告已成功加载时调用。
             */
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoaded(ad);
                }
            }

            /**
             * 当广告因任何原因加载失败时调用。
             */
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                // The id received from the SDK is passed on unchanged; this parameter shadows the
                // constructor's adUnitId.
                if (rewardedListener != null) {
                    rewardedListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            /**
             * 当广告显示在屏幕上时调用。
             */
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayed(ad);
                }
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }

            /**
             * 当广告从屏幕上隐藏时调用。
             */
            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdHidden(ad);
                }
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }

            /**
             * 当广告被点击时调用。
             */
            @Override
            public void onAdClicked(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(ad);
                }
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }

            /**
             * 当广告未能显示时调用。
             */
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayFailed(ad, maxError);
                }
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                // Revenue is reported even when no revenue listener is set.
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * Set listener
     */
    public void setListener(MaxRewardedAdListener listener) {
        this.rewardedListener = listener;
    }

    /**
     * set revenue listener
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * 检查广告是否已完全加载并准备好显示。如果广告尚未准备好，此方法将返回false。
     */
    public boolean isReady(){
        // showAd performs no readiness check of its own, so callers check this first.
        return rewardedAd.isReady();
    }

    public void showAd(){
        rewardedAd.showAd();
    }

    public void showAd(String placement) {
        // The placement string is passed to the SDK unchanged.
        rewardedAd.showAd(placement);
    }

    /**
     * Loads into the shared per-id ad, so every holder of this wrapper sees the same ready state.
     */
    public void loadAd() {
        rewardedAd.loadAd();
    }

}
