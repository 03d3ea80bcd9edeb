/*
 * Defines ten public static String constants, each computed once when AdTypes is first initialised
 * by passing a byte array and a second string to Strings.StringDecoder.decode.
 */
package maxads.units;

public class AdTypes {

    /**
     * Because the values come from a method call, these are not compile-time constants, so other
     * classes read them at run time, and an exception in decode would surface when AdTypes is
     * first used.
     */
    public static final String BANNER = Strings.StringDecoder.decode(new byte[]{}, "");
    public static final String NATIVE = Strings.StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL = Strings.StringDecoder.decode(new byte[]{}, "");
    public static final String VIDEO = Strings.StringDecoder.decode(new byte[]{}, "");
    public static final String REQUEST = Strings.StringDecoder.decode(new byte[]{}, "");
    public static final String IMPRESSION = Strings.StringDecoder.decode(new byte[]{}, "");
    public static final String CLICK = Strings.StringDecoder.decode(new byte[]{}, "");
    public static final String REVENUE = Strings.StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED = Strings.StringDecoder.decode(new byte[]{}, "");
    public static final String CLOSE = Strings.StringDecoder.decode(new byte[]{}, "");

}
