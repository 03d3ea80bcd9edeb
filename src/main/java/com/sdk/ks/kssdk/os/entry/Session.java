package com.sdk.ks.kssdk.os.entry;

/**
 * The logged-in account, as kept in the database.
 */
public class Session {

    public int sessionId;
    public int money;
    public int autoLogin;
    public int visitorState;
    public long lastLoginTime;
    public String userName;
    public String password;
    public String newPassword;
    public String oldId;
    public String mobile;
    public String email;
    public String sign;
    public String timestamp;
    public String userId;
    public String gmUrl;
    public int age;
    public String chargeLimit;
    public String realNameStatus;
    public String loginRealNameCfg;
    public String chargeLimitViewCfg;
}
