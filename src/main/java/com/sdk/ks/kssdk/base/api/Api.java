/*
 * Holds the addresses the SDK calls. Most are one base address followed by a ct/ac query. at()
 * swaps that base at call time. The questionnaire, heartbeat and H5 pay addresses use other hosts
 * and are left as written.
 */
package com.sdk.ks.kssdk.base.api;

public class Api {

    private static String BASIC_URL_TITLE = "https://sdk-api.example/";

    /**
     * The server's success code. ApiClient compares replies against its own private constant of
     * the same value.
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * These strings are built once, when the class loads. Pointing them at another server
     * therefore goes through at(), which rewrites the base on each request.
     */
    static String BASIC_URL_USER_LOGIN = BASIC_URL_TITLE + "?ct=user&ac=login";

    static String BASIC_URL_DOWNTIME = BASIC_URL_TITLE + "yisdk/notice.json";

    static String BASIC_URL_INIT_SDK = BASIC_URL_TITLE+"?ct=init";

    static String BASIC_URL_ORDER = BASIC_URL_TITLE+"?ct=pay&ac=make_order";

    public static String BASIC_URL_ORDER_QUERY = BASIC_URL_TITLE + "?ct=order&ac=check_h5";

    static String BASIC_URL_ROLD_ADD = BASIC_URL_TITLE + "?ct=role&ac=add";

    static String BASIC_URL_ROLD_LOGIN = BASIC_URL_TITLE + "?ct=role&ac=login";

    static String BASIC_URL_ROLD_LEVEL = BASIC_URL_TITLE + "?ct=role&ac=level";

    public static String BASIC_URL_QUESTIONNAIRE = "http://question.example/";

    static String BASIC_URL_SUPPORT_QUESTIONNAIRE = BASIC_URL_QUESTIONNAIRE + "api/get-status";

    static String BASIC_URL_HEART_BEAT = "https://msg.example/?ct=log&ac=heartbeat";

    static String BASIC_URL_BIND_OTHER_LOGIN=BASIC_URL_TITLE+"?ct=user&ac=bind_user_id";

    static String BASIC_URL_QUERY_OTHER_LOGIN_STATUS=BASIC_URL_TITLE+"?ct=user&ac=select_bind_user_id";

    static String BASIC_URL_UNBIND_OTHER=BASIC_URL_TITLE+"?ct=user&ac=unbind_user_id";

    static String BASIC_URL_AD_STATUS = BASIC_URL_TITLE + "?ct=sdk_api&ac=game_ad";

    public static String BASIC_URL_H5ORDER = "https://pay.example/?ct=wap";

    public static String BASIC_URL_DAQIAN_H5 = BASIC_URL_TITLE+"?ct=notify&channel=daqian";

    /**
     * A request's address on server A: BASIC_URL_TITLE gives way to the setting ks.server.a, read
     * at each call.
     */
    static String at(String url) {
        // Only addresses that begin with the default base are rewritten. The rest after it, such
        // as ?ct=init, is kept as it is, so a ks.server.a value needs its own trailing slash to
        // keep the same shape.
        if (!url.startsWith(BASIC_URL_TITLE)) {
            return url;
        }
        return System.getProperty("ks.server.a", BASIC_URL_TITLE) + url.substring(BASIC_URL_TITLE.length());
    }

}
