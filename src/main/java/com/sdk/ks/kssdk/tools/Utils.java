package com.sdk.ks.kssdk.tools;

import java.security.SecureRandom;

/**
 * Helpers of the guest account.
 */
public class Utils {

    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";

    /**
     * Ten random letters and digits, for a guest account's name or password.
     */
    public static String getRandomUserNameOrPassword() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
