/*
 * Holds four StringDecoder constants and checks the app's package name against two decoded values.
 */
package playbilling;

import android.content.Context;
import android.text.TextUtils;

import Strings.StringDecoder;

public final class PackageVerifier {
    public static final String PRIMARY_VALUE;
    public static final String SECONDARY_VALUE;
    public static final String CHECK_VALUE;
    public static final String IAP_PREFIX;

    static {
        PRIMARY_VALUE = StringDecoder.decode(new byte[]{}, "");
        SECONDARY_VALUE = StringDecoder.decode(new byte[]{}, "");
        CHECK_VALUE = StringDecoder.decode(new byte[]{}, "");
        IAP_PREFIX = StringDecoder.decode(new byte[]{}, "");
    }

    public static boolean isValidPackage(Context context) {

        // Returns true when the context's package name matches either value; the four static
        // constants are not used in this check.
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""),
                context.getPackageName()) || TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());

    }
}
