/*
 * Keeps the current account in one eagerly created singleton. It serves its uid and token, and
 * falls back to a token looked up through CommonUtil when no identity is held in memory. getUid
 * returns an empty string until setIdentity has run.
 */
package account;

import android.text.TextUtils;

import com.appsflyer.AppState;

import model.AccountTypes;

public class UserSession {

    private static UserSession INSTANCE = new UserSession();
    private AccountTypes.Identity identity;
    private AccountTypes.Callback callback = null;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void setIdentity(AccountTypes.Identity identity) {
        this.identity = identity;
        // 仅在本地尚未缓存 token 时写入
        if (TextUtils.isEmpty(util.CommonUtil.getByKey(AppState.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), ""))) {
            // identity must be non-null on this path, since its token field is read.
            util.CommonUtil.putAndCommitKey(AppState.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), identity.token);
        }
    }

    public AccountTypes.Identity getIdentity() {
        return identity;
    }

    public String getUid() {
        if (identity != null) {
            return getIdentity().uid;
        }
        return "";
    }

    public String getToken() {
        if (identity != null) {
            return identity.token;
        }
        // With no identity in memory, the stored token or an empty default is returned.
        return util.CommonUtil.getByKey(AppState.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void setCallback(AccountTypes.Callback callback) {
        this.callback = callback;
    }

    public AccountTypes.Callback getCallback() {
        return callback;
    }
}
