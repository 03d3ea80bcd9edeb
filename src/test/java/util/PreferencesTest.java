package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.Storage;
import prefs.PreferenceHelper;

/** Put and get of each type through the app's stores, which share one preferences file. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Stores.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void commonUtilStoresEachTypeAndStringsEncrypted() {
        CommonUtil.putAndCommitKey(app, "i", 7);
        CommonUtil.putAndCommitKey(app, "f", 1.5f);
        CommonUtil.putAndCommitKey(app, "l", 1L << 40);
        CommonUtil.putAndCommitKey(app, "b", true);
        CommonUtil.putAndCommitKey(app, "s", "token-1");

        assertEquals(7, CommonUtil.getByKey(app, "i", 0));
        assertEquals(1.5f, CommonUtil.getByKey(app, "f", 0f), 0);
        assertEquals(1L << 40, CommonUtil.getByKey(app, "l", 0L));
        assertEquals(true, CommonUtil.getByKey(app, "b", Boolean.FALSE));
        assertEquals("token-1", CommonUtil.getByKey(app, "s", ""));
        assertEquals("none", CommonUtil.getByKey(app, "unset", "none"));
        String stored = Storage.getByKey(app, "s", "");
        assertNotEquals("token-1", stored);
        assertEquals("token-1", CommonUtil.decryptString(app, stored, app.getPackageName()));
    }

    @Test
    public void storageAndPreferenceHelperStoreEachType() {
        Storage.putAndCommitKey(app, "i", 3);
        Storage.putAndCommitKey(app, "f", 2.5f);
        Storage.putAndCommitKey(app, "l", 9L);
        Storage.putAndCommitKey(app, "b", true);
        Storage.putAndCommitKey(app, "s", "plain");
        PreferenceHelper.putAndCommitKey(app, "i2", 4);
        PreferenceHelper.putAndCommitKey(app, "f2", 0.5f);
        PreferenceHelper.putAndCommitKey(app, "l2", 10L);
        PreferenceHelper.putAndCommitKey(app, "b2", true);
        PreferenceHelper.putAndCommitKey(app, "s2", "also plain");

        assertEquals(3, Storage.getByKey(app, "i", 0));
        assertEquals(2.5f, Storage.getByKey(app, "f", 0f), 0);
        assertEquals(9L, Storage.getByKey(app, "l", 0L));
        assertEquals(true, Storage.getByKey(app, "b", Boolean.FALSE));
        assertEquals("plain", Storage.getByKey(app, "s", ""));
        assertEquals(4, PreferenceHelper.getByKey(app, "i2", 0));
        assertEquals(0.5f, PreferenceHelper.getByKey(app, "f2", 0f), 0);
        assertEquals(10L, PreferenceHelper.getByKey(app, "l2", 0L));
        assertEquals(true, PreferenceHelper.getByKey(app, "b2", Boolean.FALSE));
        assertEquals("also plain", PreferenceHelper.getByKey(app, "s2", ""));
        // One file: what one store writes, the others read.
        assertEquals("plain", PreferenceHelper.getByKey(app, "s", ""));
    }
}
