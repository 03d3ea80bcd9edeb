package ads;

import static util.Fields.get;
import static util.Fields.set;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import com.adfly.sdk.rewardedvideo.RewardedVideoAd;
import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.cocos.lib.CocosActivity;
import com.spin.ok.gp.OkSpin;
import com.torrono.sdk.FlatAdSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okspin.SpinManager;
import maxads.BannerAdManager;
import maxads.InterstitialAdManager;
import ads.bridge.CurrentActivityHolder;
import ads.bridge.EventListener;
import ads.bridge.EventRelay;
import ads.interactive.TorroNoSdk;
import ads.icon.IconAdManager;
import maxads.units.RewardedAdWrapper;
import com.appsflyer.AppState;
import com.appsflyer.AdjustTracker;
import analytics.AnalyticsFacadeTest;
import tracking.LibForward;

/**
 * Starts the ads as the app does: analytics and Adjust, AdsManager.initialize with the ad SDKs'
 * keys, then the game's Cocos launcher Activity hands CurrentActivityHolder its JS bridge and ad
 * frame. The ad SDKs keep static state between the tests of one run: start() begins afresh.
 */
public class AdsStart {
    static final String HIDDEN = Strings.StringDecoder.decode(new byte[]{}, "");

    /** The app; a device answers the code's (hidden) connectivity service name. */
    public static class App extends Application {
        App() {
            attachBaseContext(RuntimeEnvironment.getApplication());
        }

        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(HIDDEN.equals(name) ? Context.CONNECTIVITY_SERVICE : name);
        }
    }

    public static class GameActivity extends CocosActivity {
    }

    public final App app = new App();
    public ActivityController<GameActivity> controller;
    public GameActivity activity;
    public FrameLayout adFrame;
    /** Each event the game got: the relay method and its argument. */
    public final List<String> events = new ArrayList<>();

    /**
     * @param sdkKey    the AdFly, OkSpin and FlatAds keys ("" for none)
     * @param bridge    the game's JS bridge, or null for one that records what it gets
     * @param maxUnits  the AppLovin MAX units the build names (its hidden ids read as ""):
     *                  "interstitial", "banner", "rewarded"
     */
    public static AdsStart start(String sdkKey, EventListener bridge, String... maxUnits) throws Exception {
        reset();
        return launch(sdkKey, bridge, maxUnits);
    }

    /** start() on the ads' current state. */
    public static AdsStart launch(String sdkKey, EventListener bridge, String... maxUnits) throws Exception {
        AdsStart start = new AdsStart();
        AppState.init(start.app);
        AdjustTracker.init(start.app, "adjust-token");
        AdsManager.getInstance().initialize(start.app, Collections.singletonMap(HIDDEN, sdkKey));
        List<String> units = Arrays.asList(maxUnits);
        InterstitialAdManager.getInstance().setAdUnitId(units.contains("interstitial") ? "max-interstitial" : "");
        BannerAdManager.getInstance().setAdUnitId(units.contains("banner") ? "max-banner" : "");
        maxads.RewardedAdManager.getInstance().setAdUnitId(units.contains("rewarded") ? "max-rewarded" : "");
        start.controller = Robolectric.buildActivity(GameActivity.class).setup();
        start.activity = start.controller.get();
        start.adFrame = new FrameLayout(start.activity);
        start.activity.setContentView(start.adFrame);
        CurrentActivityHolder.getInstance().init(start.activity, bridge != null ? bridge : start.recorder(), start.adFrame);
        ShadowLooper.idleMainLooper();
        return start;
    }

    private EventListener recorder() {
        return (EventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{EventListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return method.getReturnType() == boolean.class ? true : null;
                });
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static void reset() throws Exception {
        AnalyticsFacadeTest.reset();
        Adjust.events.clear();
        for (String name : new String[]{"adsConfigLoaded", "iconConfigLoaded", "interstitialFromRewarded"}) {
            set(AdsManager.getInstance(), name, false);
        }
        set(AdFlyManager.class, "instance", null);
        set(SpinManager.class, "instance", null);
        set(TorroNoSdk.class, "instance", null);
        set(admanager.RewardedAdManager.class, "instance", null);
        set(IconAdManager.getInstance(), "iconAd", null);
        set(IconAdManager.getInstance(), "storeAd", null);
        set(BannerAdManager.class, "bannerAd", null);
        set(InterstitialAdManager.getInstance(), "interstitialAd", null);
        set(InterstitialAdManager.getInstance(), "lastShownTime", 0L);
        set(maxads.RewardedAdManager.getInstance(), "rewardedAd", null);
        set(OkSpin.class, "init", false);
        set(AppLovinSdk.class, "instance", null);
        set(FlatAdSDK.class, "appContext", null);
        set(LibForward.getInstance(), "sessionTracking", false);
        set(EventRelay.class, "instance", create(EventRelay.class));
        set(CurrentActivityHolder.class, "instance", create(CurrentActivityHolder.class));
        for (Class<?> type : new Class<?>[]{OkSpin.class, MaxRewardedAd.class, RewardedVideoAd.class, RewardedAdWrapper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof java.util.Set) {
                    ((java.util.Set<?>) value).clear();
                }
            }
        }
        InterstitialPacing.getConfig().adProbability = 100;
        InterstitialPacing.getConfig().adIntervalSeconds = 0;
    }

    /** Puts these ads in the rewarded list. */
    public static void setList(admanager.RewardedAdManager list, adapi.RewardedAd... ads) throws Exception {
        List<adapi.RewardedAd> held = (List<adapi.RewardedAd>) get(list, "ads");
        held.clear();
        held.addAll(Arrays.asList(ads));
    }

    private static Object create(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
