/*
 * Decodes five named string constants and a three-element key list once, in a static initializer
 * that runs when the class is first loaded. Each value comes from Strings.StringDecoder.decode.
 */
package com.appsflyer;

public class ConfigKeys {
    public static final String firstKey;
    public static final String secondKey;
    public static final String thirdKey;
    public static final String fourthKey;
    public static final String fifthKey;

    public static final String[] keyList;

    static {
        firstKey = Strings.StringDecoder.decode(new byte[]{}, "");
        secondKey = Strings.StringDecoder.decode(new byte[]{}, "");
        thirdKey = Strings.StringDecoder.decode(new byte[]{}, "");
        fourthKey = Strings.StringDecoder.decode(new byte[]{}, "");
        fifthKey = Strings.StringDecoder.decode(new byte[]{}, ""); 

        // keyList is built from its own three decode calls, not from the five named fields, so its
        // entries are independent of them.
        keyList = new String[] {
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, "")
        };
    }
}
