/*
 * Adapts the shared AdFlyManager rewarded-video singleton to the RewardedAd base class, so
 * readiness, loading and showing all go through the manager. Each instance registers its own
 * RewardedVideoCallback with the manager in the constructor and again before every show. That
 * callback passes show, show-error, completion, close and click events on to the base class
 * listener.
 */
package animated;

import adapi.RewardedAd;
import ads.AdFlyManager;
import ads.RewardedVideoCallback;
import Strings.StringDecoder;

import android.content.Context;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

public class AnimatedRewardedAd extends RewardedAd {

    public AnimatedRewardedAd(Context context, String spotId) {
        super(context, spotId);
        // After super receives spotId, the ad unit id is set from a StringDecoder constant rather
        // than from spotId.
        super.setAdUnitId(StringDecoder.decode(new byte[]{}, ""));
        init();
    }

    @Override
    public boolean isReady() {
        return AdFlyManager.getInstance().isRewardedAdReady();
    }

    @Override
    public void showAd(String adName) {
        recordEvent(adName);
        // Registers the callback again right before showing, so this instance is the one the
        // manager reports this show's events to.
        init();
        AdFlyManager.getInstance().showRewardedAd();
    }

    @Override
    public void load() {
        // Loading only calls canShowRewardedAd and does not use its result; isReady then reports
        // the manager's readiness.
        AdFlyManager.getInstance().canShowRewardedAd();
    }

    private void init() {
        AdFlyManager.getInstance().setRewardedVideoCallback(new RewardedVideoCallback() {
            @Override
            public void onRewardedAdLoadSuccess(AdflyAd ad) {
            }

            @Override
            public void onRewardedAdLoadFailure(AdflyAd ad, AdError adError) {
            }

            @Override
            public void onRewardedAdShowed(AdflyAd ad) {
                // 开始播放
                AnimatedRewardedAd.this.notifyShown();
                // notifyShown runs before the listener check, so the base class learns of the show
                // even when no listener is set.
                if (getListener() != null) {
                    getListener().onAdOpened(AnimatedRewardedAd.this);
                }
            }

            @Override
            public void onRewardedAdShowError(AdflyAd ad, AdError adError) {
                // A show error reaches the listener as a general failure; load success and load
                // failure are not passed on.
                if (getListener() != null) {
                    getListener().onAdFailed(AnimatedRewardedAd.this);
                }
            }

            @Override
            public void onRewardedAdCompleted(AdflyAd ad) {
                // 播放完成
                if (getListener() != null) {
                    // The reward is sent on completion, separately from close, so a listener can
                    // get onAdRewarded and later onAdClosed.
                    getListener().onAdRewarded(AnimatedRewardedAd.this);
                }
            }

            @Override
            public void onRewardedAdClosed(AdflyAd ad) {
                // 关闭
                if (getListener() != null) {
                    getListener().onAdClosed(AnimatedRewardedAd.this);
                }
            }

            @Override
            public void onRewardedAdClick(AdflyAd ad) {
                // 点击
                if (getListener() != null) {
                    getListener().onAdClicked(AnimatedRewardedAd.this);
                }
            }
        });
    }
}
