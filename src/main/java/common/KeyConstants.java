/*
 * Exposes three preference key names, each produced once at class load by Strings.StringDecoder.
 */
package common;

public class KeyConstants {

    public final static String noOrganicNetworkKey =
            Strings.StringDecoder.decode(new byte[]{}, "");
    public final static String networkKey =
            Strings.StringDecoder.decode(new byte[]{}, "");
    public final static String attributionTimeKey =
            Strings.StringDecoder.decode(new byte[]{}, "");
}
