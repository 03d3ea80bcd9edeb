/*
 * Fixed strings: two service base URLs, a file path under Android/data and an assets folder prefix
 * ending in a slash.
 */
package com.sdk.ks.kssdk.os.api;

public class Constants {

    public static final String BASIC_GAMECENTER_URL = "https://api.sdk.example/";

    public static final String LOG_SEND_URL = "https://log.sdk.example/";

    public static final String ACCOUNT_PASSWORD_FILE = "/Android/data/qianxi/ZM.DAT";

    public final static String ASSETS_RES_PATH = "qianxi_res/";
}
