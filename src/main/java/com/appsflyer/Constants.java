/*
 * Decodes a single string once at class load and exposes it as baseValue.
 */
package com.appsflyer;

public class Constants {
    public static final String baseValue;

    static {
        String decoded = Strings.StringDecoder.decode(new byte[]{}, "");
        baseValue = decoded;
    }
}
