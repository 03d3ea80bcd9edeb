package adapi;

/**
 * A rewarded ad's callbacks, each with the ad it is about.
 */
public interface RewardedAdListener {
    default void onAdLoaded(RewardedAd rewardedAd) {}

    default void onAdFailed(RewardedAd rewardedAd) {}

    default void onAdOpened(RewardedAd rewardedAd) {}

    default void onAdRewarded(RewardedAd rewardedAd) {}

    default void onAdClosed(RewardedAd rewardedAd) {}

    default void onAdClicked(RewardedAd rewardedAd) {}
}
