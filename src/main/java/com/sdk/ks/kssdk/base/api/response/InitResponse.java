package com.sdk.ks.kssdk.base.api.response;

/**
 * The init answer: the language the SDK is to use, or none.
 */
public class InitResponse extends BasePostResponse {

    private String language;

    public String getLanguage() {
        return language;
    }
}
