package com.sdk.ks.kssdk.os.entry;

/**
 * An account as kept in the account files.
 */
public class UserInfo {

    private final String userName;
    private final String userPassword;
    private String phone;

    public UserInfo(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
