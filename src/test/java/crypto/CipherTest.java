package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import util.CommonUtil;

/** The ciphers behind the encrypted stores: round trips, and what they refuse. */
@RunWith(RobolectricTestRunner.class)
public class CipherTest {
    private static final String TEXT = "uid=42;token=ä€";

    @Test
    public void secureCipherRoundTripsAndRefusesTampering() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SecureCipher cipher = SecureCipher.getInstance(app);
        String sealed = cipher.encrypted(TEXT, null);
        assertNotEquals(sealed, cipher.encrypted(TEXT, null));
        assertEquals(TEXT, cipher.decrypted(sealed, null));

        byte[] aad = "tag".getBytes(StandardCharsets.UTF_8);
        assertEquals(TEXT, cipher.decrypted(cipher.encrypted(TEXT, aad), aad));
        try {
            cipher.decrypted(cipher.encrypted(TEXT, aad), null);
            fail();
        } catch (GeneralSecurityException expected) {
        }
        char[] chars = sealed.toCharArray();
        chars[20] = chars[20] == 'A' ? 'B' : 'A';
        try {
            cipher.decrypted(new String(chars), null);
            fail();
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void storedStringsAreBoundToThePackage() {
        Application app = RuntimeEnvironment.getApplication();
        String sealed = CommonUtil.encryptString(app, TEXT, app.getPackageName());
        assertEquals(TEXT, CommonUtil.decryptString(app, sealed, app.getPackageName()));
        assertEquals("", CommonUtil.decryptString(app, sealed, "other.package"));
        assertEquals("", CommonUtil.decryptString(app, "not sealed", app.getPackageName()));
    }

    @Test
    public void simpleCipherRoundTripsUnderItsKeyOnly() {
        String sealed = SimpleCipher.encrypt(TEXT, "com.android.game");
        assertNotEquals(TEXT, sealed);
        assertEquals(TEXT, SimpleCipher.decrypt(sealed, "com.android.game"));
        assertNotEquals(TEXT, SimpleCipher.decrypt(sealed, "other.key"));
        assertEquals("", SimpleCipher.decrypt("%%", "com.android.game"));
    }
}
