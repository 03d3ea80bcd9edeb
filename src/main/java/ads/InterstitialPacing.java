package ads;

/**
 * The interstitials' pacing: the chance in percent that a show goes ahead, and the least number of
 * seconds between two interstitials.
 */
public class InterstitialPacing {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static class Config {
        public double adProbability = 100;
        public float adIntervalSeconds = 0;

        public double getAdProbability() {
            return adProbability;
        }

        public float getAdIntervalSeconds() {
            return adIntervalSeconds;
        }
    }
}
