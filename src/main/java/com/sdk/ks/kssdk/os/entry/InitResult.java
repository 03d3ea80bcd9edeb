package com.sdk.ks.kssdk.os.entry;

import com.sdk.ks.kssdk.service.KSLoginServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account server's init answer, {code, msg, data: {d, ts}}: its code and message, and in d the
 * login and register settings and the notice to show.
 */
public class InitResult {

    private int code;
    private String message;
    private JSONObject data = new JSONObject();

    public static class InitNotice {
        private final JSONObject notice;

        InitNotice(JSONObject notice) {
            this.notice = notice;
        }

        public String getId() {
            return notice.optString("id");
        }

        public String getUrlType() {
            return notice.optString("url_type");
        }

        public String getUrl() {
            return notice.optString("url");
        }
    }

    /**
     * The answer as the server sent it; null when it is no such answer (as when none came).
     */
    public static InitResult parseJson(String raw) {
        try {
            InitResult result = new InitResult();
            JSONObject json = new JSONObject(raw);
            result.code = json.getInt("code");
            result.message = json.optString("msg");
            if (result.code == 0) {
                result.data = new JSONObject(KSLoginServer.decryptResponseResult(raw));
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getPhoneLoginCfg() {
        return data.opt("phone_login_cfg");
    }

    public Object getRegAutoPwdCfg() {
        return data.opt("reg_auto_passwd_cfg");
    }

    public Object getRegUiCfg() {
        return data.opt("reg_ui_cfg");
    }

    public InitNotice getInitNotice() {
        JSONObject notice = data.optJSONObject("notice");
        return notice == null ? null : new InitNotice(notice);
    }

    @Override
    public String toString() {
        return "InitResult{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
