package nI11buC_qcat;

/**
 * Holder of an ad item's detail.
 */
public class Wrapper {
    public static class Detail {
    }
}
