/*
 * Callbacks the ad managers use to report each ad event with its placement.
 */
package maxads;

public interface AdEventListener {
    void onAdHidden(String placement);
    void onAdClicked(String placement);
    void onAdLoaded(String placement);
    void onAdRewarded(String placement);
    void onAdDisplayed(String placement);
    void onAdLoadFailed(String placement);
}
