package adimpl;

import android.content.Context;

import adapi.RewardedAd;
import maxads.RewardedAdManager;

/**
 * A rewarded ad of the list served by AppLovin MAX's rewarded ad, which loads itself once the
 * Activity is set up and again after each close.
 */
public class AlternateRewardedAd extends RewardedAd {

    public AlternateRewardedAd(Context context, String network) {
        super(context, network);
    }

    @Override
    public boolean isReady() {
        return RewardedAdManager.getInstance().hasRewardedVideo(getPlacement());
    }

    @Override
    public void showAd(String placement) {
        RewardedAdManager.getInstance().showRewardedVideo(placement);
    }

    @Override
    public void load() {
    }
}
