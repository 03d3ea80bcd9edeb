package jallaVik;

import adcore.RewardedAd;
import adprovider.RewardedAdManager;
import adprovider.RewardedVideoCallback;
import decoder.StringDecoder;

import android.content.Context;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

public class AnimatedRewardedAd extends RewardedAd {

    public AnimatedRewardedAd(Context context, String spotId) {
        super(context, spotId);
        super.setAdUnitId(StringDecoder.decode(new byte[]{}, ""));
        init();
    }

    @Override
    public boolean isReady() {
        return RewardedAdManager.getInstance().isRewardedAdReady();
    }

    @Override
    public void showAd(String adName) {
        recordEvent(adName);
        RewardedAdManager.getInstance().showRewardedAd();
    }

    private void init() {
        RewardedAdManager.getInstance().setRewardedVideoCallback(new RewardedVideoCallback() {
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
                if (getListener() != null) {
                    getListener().onAdShowed(AnimatedRewardedAd.this);
                }
            }

            @Override
            public void onRewardedAdShowError(AdflyAd ad, AdError adError) {
            }

            @Override
            public void onRewardedAdCompleted(AdflyAd ad) {
                // 播放完成
                if (getListener() != null) {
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
