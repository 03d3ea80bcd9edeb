package account;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.AccountTypes;
import util.CommonUtil;
import util.Stores;

/** The logged-in identity: uid and token kept, the first token also in preferences. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void keepsUidAndTokenAndTheFirstTokenInPreferences() throws Exception {
        Stores.reset();
        AppState.init(RuntimeEnvironment.getApplication());
        UserSession session = UserSession.getInstance();

        session.setIdentity(identity("10001", "t1"));
        assertEquals("10001", session.getUid());
        assertEquals("t1", session.getToken());

        session.setIdentity(identity("10002", "t2"));
        assertEquals("t2", session.getToken());
        assertEquals("t1", CommonUtil.getByKey(AppState.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), ""));

        session.setIdentity(null);
        assertEquals("", session.getUid());
        assertEquals("t1", session.getToken());
    }

    private static AccountTypes.Identity identity(String uid, String token) {
        AccountTypes.Identity identity = new AccountTypes.Identity();
        identity.uid = uid;
        identity.token = token;
        return identity;
    }
}
