package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.android.game.MainActivity;
import com.appsflyer.AppState;
import com.appsflyer.GsonHolder;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import utils.VibrateUtils;
import ads.AdsManager;
import ads.AdsStart;
import layaair.game.browser.ExportJavaFunction;
import model.Response;
import analytics.AnalyticsFacadeTest;
import config.RemoteConfig;
import util.Waits;

/** The game's calls as the LayaAir engine makes them; values come back returned or through CallBackToJS. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    static final String HIDDEN = Strings.StringDecoder.decode(new byte[]{}, "");

    /** The value the engine got last. */
    static Object lastValue() {
        return ExportJavaFunction.callbacks.get(ExportJavaFunction.callbacks.size() - 1)[2];
    }

    /** The launcher on a device that answers the code's (hidden) connectivity and vibrator service names. */
    public static class Game extends MainActivity {
        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(HIDDEN.equals(name) ? Context.CONNECTIVITY_SERVICE : name);
        }
    }

    static class Device extends Application {
        Device() {
            attachBaseContext(RuntimeEnvironment.getApplication());
        }

        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(HIDDEN.equals(name) ? Context.VIBRATOR_SERVICE : name);
        }
    }

    @Test
    public void adsGoThroughTheAdsManagerAndTheirEventsBackToTheGame() throws Exception {
        AdsStart start = AdsStart.start("adfly-key", null, "interstitial", "banner", "rewarded");
        JSBridge.hasRewardedVideoCallback("cb", "shop");
        assertEquals(true, lastValue());
        assertTrue(JSBridge.showRewardedAdImmediate("shop"));
        AdsStart.idle(3000);
        JSBridge.showInterstitialAd("level");
        AdsStart.idle(3000);
        JSBridge.showBannerAd(0);
        AdsStart.idle(100);
        JSBridge.dismissBannerAd();
        AdsStart.idle(100);
        assertEquals(new HashSet<>(List.of("onRewardedVideoAdShown shop", "onRewardedVideoAdRewarded shop", "onRewardedVideoAdClosed shop",
                "onInterstitialAdShown level", "onInterstitialAdClosed level", "onBannerAdShown ", "onBannerAdClosed ")), new HashSet<>(start.events));
    }

    @Test
    public void iconAdsLoadShowAndHide() throws Exception {
        AdsStart start = AdsStart.start("icon-key", null);
        AdsManager.getInstance().loadIconConfig(new JSONObject().put(HIDDEN, new JSONArray().put(new JSONObject().put(HIDDEN, HIDDEN))).toString());
        ViewGroup content = start.activity.findViewById(android.R.id.content);
        JSBridge.okSpinLoadIconAd("spin-icon");
        AdsStart.idle(100);
        assertTrue(JSBridge.okSpinIsIconReady("spin-icon"));
        JSBridge.okSpinShowIconAd("spin-icon", 64, 64, 30, 40);
        AdsStart.idle(100);
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(30f, overlay.getChildAt(0).getX(), 0);
        JSBridge.okSpinHideIconAd("spin-icon");
        AdsStart.idle(100);
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void eventsGoToAnalyticsUmengAndTheErrorReport() throws Exception {
        AnalyticsFacadeTest.reset();
        platform.PlatformManager.getInstance().initAnalytics(RuntimeEnvironment.getApplication());
        JSBridge.logEvent("level_up", true);
        JSBridge.logEventNormal("shop", "{\"item\":\"sword\"}");
        JSBridge.onEvent("tap", "play");
        JSBridge.onEventValue("spend", "{\"coin\":\"5\"}", 3);
        JSBridge.reportError("boom");
        Waits.until(() -> MobclickAgent.events.contains("spend {coin=5} 3"));
        assertTrue(MobclickAgent.events.contains("tap play"));
        String queued = AnalyticsFacadeTest.queued().toString();
        assertTrue(queued, queued.contains("level_up") && queued.contains("sword"));
        assertTrue(ShadowLog.getLogsForTag("ErrorReport").get(0).msg.endsWith("boom"));
    }

    @Test
    public void billingIsReadyOnceThePlayClientConnects() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> JSBridge.isBillingInitSuccess());
        JSBridge.isBillingInitSuccessCallback("cb");
        assertEquals(true, lastValue());
    }

    @Test
    public void deviceLocaleCountryAndTimeAreReturnedAndCalledBack() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        AppState.init(RuntimeEnvironment.getApplication()); // the app's state holds the first test's app
        Robolectric.buildActivity(Game.class).setup();
        JSBridge.countryCodeCallback("cb");
        assertEquals("FR", lastValue());
        JSBridge.ipCountryCodeCallback("cb");
        assertEquals("DE", lastValue());
        JSBridge.countryLanguageCodeCallback("cb");
        assertEquals(JSBridge.countryLanguageCode(), lastValue());
        JSBridge.serverTimeMillisCallback("cb");
        assertEquals(System.currentTimeMillis(), (long) lastValue(), 1000);
        assertEquals(JSBridge.serverTimeMillisLong(), JSBridge.serverTimeMillis(), 100.0);
        JSBridge.isNetworkAvailableCallback("cb");
        assertEquals(JSBridge.isNetworkAvailable(), lastValue());
        Locale.setDefault(before);
    }

    @Test
    public void vibrationPlaysOnTheDevicesVibrator() throws Exception {
        java.lang.reflect.Field cached = VibrateUtils.class.getDeclaredField("vibrator");
        cached.setAccessible(true);
        cached.set(null, null);
        AppState.init(new Device());
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        JSBridge.vibrateOneShot(200, 100);
        Waits.until(() -> shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        JSBridge.vibrateCancel();
        Waits.until(() -> shadowOf(vibrator).isCancelled());
        cached.set(null, null);
    }

    @Test
    public void thePlayStoreOpensAndRemoteValuesAreRead() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        JSBridge.openAppInPlay("");
        Waits.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());

        RemoteConfig.getInstance().update(GsonHolder.gson().fromJson(
                "{\"data\":{\"settings\":{\"flags\":{\"shop\":\"true\",\"rate\":2.5,\"title\":\"Spring\"}}}}", Response.class));
        assertTrue(JSBridge.getEnableFunc("shop"));
        assertTrue(JSBridge.getBooleanValue("shop", false));
        assertEquals(2.5f, JSBridge.getNumberValue("rate", 0), 0);
        assertEquals("Spring", JSBridge.getStringValue("title", ""));
    }
}
