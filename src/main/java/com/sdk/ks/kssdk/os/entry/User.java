package com.sdk.ks.kssdk.os.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account as the account server answers it; each value is kept under its getter's name
 * ("user_id", "name", "uid", ...), and one it doesn't give reads "" or 0.
 */
public class User {

    private final JSONObject json;

    private User(JSONObject json) {
        this.json = json;
    }

    /**
     * The account in the decrypted answer; an answer that is no JSON gives an account without
     * values.
     */
    public static User parseJson(String data) {
        try {
            return new User(new JSONObject(data));
        } catch (JSONException e) {
            return new User(new JSONObject());
        }
    }

    public String getId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getPassword() {
        return json.optString("password");
    }

    public String getInitFromid() {
        return json.optString("initFromid");
    }

    public String getDateline() {
        return json.optString("dateline");
    }

    public String getPhone() {
        return json.optString("phone");
    }

    public String getEmail() {
        return json.optString("email");
    }

    public String getScore() {
        return json.optString("score");
    }

    public String getIsview() {
        return json.optString("isview");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getWeiboId() {
        return json.optString("weiboId");
    }

    public String getToken() {
        return json.optString("token");
    }

    public String getSecret() {
        return json.optString("secret");
    }

    public String getStatus() {
        return json.optString("status");
    }

    public String getMobile() {
        return json.optString("mobile");
    }

    public String getIsauto() {
        return json.optString("isauto");
    }

    public String getPhonetype() {
        return json.optString("phonetype");
    }

    public String getOperators() {
        return json.optString("operators");
    }

    public String getNet() {
        return json.optString("net");
    }

    public String getSysversion() {
        return json.optString("sysversion");
    }

    public String getIshasSD() {
        return json.optString("ishasSD");
    }

    public String getScreen() {
        return json.optString("screen");
    }

    public String getTimestamp() {
        return json.optString("timestamp");
    }

    public String getSign() {
        return json.optString("sign");
    }

    public String getActivateFlag() {
        return json.optString("activateFlag");
    }

    public String getOld_uid() {
        return json.optString("old_uid");
    }

    public String getUser_id() {
        return json.optString("user_id");
    }

    public String getGmUrl() {
        return json.optString("gmUrl");
    }

    public String getChargeLimit() {
        return json.optString("chargeLimit");
    }

    public String getRealNameStatus() {
        return json.optString("realNameStatus");
    }

    public String getLoginRealNameCfg() {
        return json.optString("loginRealNameCfg");
    }

    public String getChargeLimitViewCfg() {
        return json.optString("chargeLimitViewCfg");
    }

    public int getUid() {
        return json.optInt("uid");
    }

    public int getAge() {
        return json.optInt("age");
    }

    public int getVisitor() {
        return json.optInt("visitor");
    }
}
