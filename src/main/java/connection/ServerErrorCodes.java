/*
 * String constants naming server error conditions; two of the values use spaces instead of
 * underscores.
 */
package connection;

public class ServerErrorCodes {
    public static final String RELOGIN_MUST_DELAY = "RELOGIN MUST DELAY";
    public static final String CFC_MISMATCHED = "CFC_MISMATCHED";
    public static final String MUST_UPDATE = "MUST UPDATE";

}
