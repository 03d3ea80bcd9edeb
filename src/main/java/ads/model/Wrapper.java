package ads.model;

/**
 * Holder of an ad item's detail.
 */
public class Wrapper {
    public static class Detail {
    }
}
