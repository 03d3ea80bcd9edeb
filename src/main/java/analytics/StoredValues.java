/*
 * Reads three persisted values through CommonUtil.getByKey, using the global context and a
 * separate decoded key for each. The defaults are an empty string for the two strings and -1L for
 * the version.
 */
package analytics;

import prefs.AppContextHolder;
import util.CommonUtil;

public class StoredValues {
    public static String getUserId() {
        return CommonUtil.getByKey(AppContextHolder.getContext(),
                Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static long getVersion() {
        return CommonUtil.getByKey(AppContextHolder.getContext(),
                Strings.StringDecoder.decode(new byte[]{}, ""), -1L);
    }

    public static String getCachedString() {
        return CommonUtil.getByKey(AppContextHolder.getContext(),
                Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }
}
