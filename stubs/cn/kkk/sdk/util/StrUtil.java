package cn.kkk.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the account SDK's string utility.
 */
public class StrUtil {

    /** The characters at even places: "abcdef" gives "ace". */
    public static String getEvenStr(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i += 2) {
            sb.append(str.charAt(i));
        }
        return sb.toString();
    }

    /** Base64 of the text, for values kept in the database; null stays null. */
    public static String encode(String str) {
        return str == null ? null : Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String str) {
        return str == null ? null : new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
