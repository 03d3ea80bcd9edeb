package cn.kkk.sdk.util;

/**
 * Stand-in for the account SDK's AES helper with its own key, for what the SDK keeps on the
 * device (preferences, files).
 */
public class AesUtil {

    private static final String KEY = "kkk_local_store_";

    public String getEncString(String str) {
        return Encryption.encrypt(str, KEY);
    }

    public String getDesString(String str) {
        return Encryption.decrypt(str, KEY);
    }
}
