/*
 * Holds the ad unit ids and app credentials for the MAX and TopOn SDKs as constants, each produced
 * by StringDecoder once, when the class is first loaded.
 */
package maxads;

import Strings.StringDecoder;

/**
 * Ad unit ids for AppLovin MAX and TopOn.
 */
public class AdConfig {

    public static final String maxBannerUnitId = StringDecoder
            .decode(new byte[] {}, "");
    public static final String maxInterstitialUnitId = StringDecoder
            .decode(new byte[] {}, "");
    public static final String maxRewardUnitId = StringDecoder
            .decode(new byte[] {}, "");

    /**
     * TopOn takes an app id and key; its banner, interstitial and reward unit ids follow the same
     * per-format split as the MAX ids above.
     */
    public static final String toponAppId = StringDecoder
            .decode(new byte[] {}, "");
    public static final String toponAppKey = StringDecoder
            .decode(new byte[] {}, "");
    public static final String toponBannerUnitId = StringDecoder
            .decode(new byte[] {}, "");
    public static final String toponInterstitialUnitId = StringDecoder
            .decode(new byte[] {}, "");
    public static final String toponRewardUnitId = StringDecoder
            .decode(new byte[] {}, "");

    public AdConfig() {

    }

}
