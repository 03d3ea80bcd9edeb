package Strings;

import java.nio.charset.StandardCharsets;

/**
 * The one reader of the code's hidden strings. It decodes nothing: the bytes are given back as
 * they stand and the key is not used.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
