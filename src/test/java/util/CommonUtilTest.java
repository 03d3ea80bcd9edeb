package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;

/** util.CommonUtil's helpers as the game side calls them. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    /** The code hides its system-service names and constants; they read as this. */
    static final String HIDDEN = Strings.StringDecoder.decode(new byte[]{}, "");
    private Application app;

    /** An Activity whose context answers the hidden service name with the connectivity service. */
    public static class NetworkNamedActivity extends Activity {
        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(HIDDEN.equals(name) ? Context.CONNECTIVITY_SERVICE : name);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void jsonStringToMapAndBadJson() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "2");
        assertEquals(expected, CommonUtil.parseJsonStrToMap("{\"a\":\"1\",\"b\":2}"));
        assertNull(CommonUtil.parseJsonStrToMap("{\"a\":"));
        assertNull(CommonUtil.parseJsonStrToMap(""));
    }

    @Test
    public void deflateBase64RoundTrip() {
        String text = "{\"url\":\"http://example.invalid/path?q=1\"} ünïcode";
        String packed = CommonUtil.deflateBase64(text);
        assertNotEquals(text, packed);
        assertEquals(text, CommonUtil.inflateBase64(packed));
    }

    @Test
    public void encryptedFileSaveAndLoad() {
        CommonUtil.saveFile(app, "receipt", "{\"order\":42}", true);
        assertEquals("{\"order\":42}", CommonUtil.loadFile(app, "receipt", true));
        assertNotEquals("{\"order\":42}", CommonUtil.loadFile(app, "receipt", false));
        assertNull(CommonUtil.loadFile(app, "missing", true));
    }

    @Test
    public void probabilityHitsAtTheBounds() {
        assertTrue(CommonUtil.isHitProbability(100));
        assertFalse(CommonUtil.isHitProbability(0));
    }

    @Test
    public void metaDataAndInstalledApps() {
        assertEquals("com.android.game.GameApplication", CommonUtil.getMetaData(app, "Application"));
        assertTrue(CommonUtil.checkAppInstalled(app, app.getPackageName()));
        assertFalse(CommonUtil.checkAppInstalled(app, "no.such.app"));
    }

    @Test
    public void marketIntentCarriesTheReferrer() {
        Activity activity = Robolectric.buildActivity(NetworkNamedActivity.class).setup().get();
        CommonUtil.startMarket(activity, "ref", "kw");
        assertEquals(CommonUtil.uriPrefix + "ref" + HIDDEN + "android_game" + HIDDEN + "kw",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void networkStringNamesTheMobileNetwork() {
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(HIDDEN.equals(name) ? Context.CONNECTIVITY_SERVICE : name);
            }
        };
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        mobile.setExtraInfo("cmnet");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        assertEquals("cmnet".replaceAll(HIDDEN, " ").trim(), CommonUtil.getNetString(context));
    }
}
