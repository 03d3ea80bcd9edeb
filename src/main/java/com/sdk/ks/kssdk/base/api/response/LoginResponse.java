package com.sdk.ks.kssdk.base.api.response;

/**
 * The login check's answer: the user id the server knows the account by.
 */
public class LoginResponse extends BasePostResponse {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
