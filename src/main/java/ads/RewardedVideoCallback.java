/*
 * Receives the rewarded video events AdFlyManager forwards from its SDK listener, one method per
 * event, only when a callback has been set.
 */
package ads;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

public interface RewardedVideoCallback {

    void onRewardedAdLoadSuccess(AdflyAd ad);
    void onRewardedAdLoadFailure(AdflyAd ad, AdError error);
    void onRewardedAdShowed(AdflyAd ad);
    void onRewardedAdShowError(AdflyAd ad, AdError error);
    void onRewardedAdCompleted(AdflyAd ad);
    void onRewardedAdClosed(AdflyAd ad);
    void onRewardedAdClick(AdflyAd ad);
}
