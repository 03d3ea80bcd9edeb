package cn.kkk.sdk.util;

/**
 * Stand-in for the account SDK's AES helper: Encryption under the given key.
 */
public class AES {

    public String getEncString(String str, String key) {
        return Encryption.encrypt(str, key);
    }
}
