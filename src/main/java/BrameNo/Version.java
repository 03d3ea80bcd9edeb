/*
 * Supplies a user-agent string produced by the shared string decoder.
 */
package BrameNo;

public final class Version {

    public static String userAgent() {
        return Strings.StringDecoder.decode( new byte[]{}, "");
    }

    /**
     * Private constructor, so the class only offers its static method.
     */
    private Version() {
    }
}
