package com.sdk.ks.sdktools.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.android.game.MainActivity;
import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.KSLogin;
import com.sdk.ks.kssdk.KSPay;
import com.sdk.ks.kssdk.KSReport;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.GlobalListener;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.listeners.ad.ADListener;
import com.sdk.ks.sdktools.listeners.login.LoginListener;
import com.sdk.ks.sdktools.listeners.pay.PayListener;
import com.sdk.ks.sdktools.listeners.report.ReportListener;
import com.sdk.ks.sdktools.listeners.statistics.StatisticsListener;
import com.sdk.ks.sdktools.tools.ManifestUtil;
import com.sdk.ks.sdktools.tools.SDKTool;
import com.sdk.ks.sdktools.tools.ToastUitl;
import com.sdk.ks.sdktools.type.AdType;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The SDK host as the app starts it: SDKApplication, the launcher Activity, SDKController. */
@RunWith(RobolectricTestRunner.class)
public class SdkHostTest {
    /** Every call a module gets, as "method arg0 arg1 ...". */
    private final List<String> calls = new ArrayList<>();
    private Object module;

    @Before
    public void addModule() {
        // A module is what the integrator hands in through Config.json; the test hands in its own.
        module = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GlobalListener.class, ADListener.class, PayListener.class, LoginListener.class,
                        ReportListener.class, StatisticsListener.class},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    if (args != null) {
                        for (Object arg : args) {
                            call.append(' ').append(arg instanceof Context ? "ctx" : arg);
                        }
                    }
                    calls.add(call.toString());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        InitController c = InitController.Instance();
        c._iClassConfigs.put("Test", (GlobalListener) module);
        c._iAdConfigs.put("Test", (ADListener) module);
        c._iPayConfigs.put("Test", (PayListener) module);
        c._iLoginConfigs.put("Test", (LoginListener) module);
        c._iReportConfigs.put("Test", (ReportListener) module);
        c._iStatisticsConfigs.put("Test", (StatisticsListener) module);
    }

    @After
    public void removeModule() {
        InitController c = InitController.Instance();
        c._iClassConfigs.remove("Test");
        c._iAdConfigs.remove("Test");
        c._iPayConfigs.remove("Test");
        c._iLoginConfigs.remove("Test");
        c._iReportConfigs.remove("Test");
        c._iStatisticsConfigs.remove("Test");
    }

    @Test
    public void appStartReadsManifestAndConfigAndCallsTheAppListener() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SDKApplication);
        assertEquals("com.android.game.GameApplication", ManifestUtil.Instance().getMetaString("Application"));
        assertEquals(90, InitController.Instance().getSdkConfig().autoLoginTime);
        assertEquals("Game", UserData.Instance().getAppName());
        assertEquals(32, UserData.Instance().getUtma().length());
        List<String> appLog = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameApplication")) {
            appLog.add(item.msg);
        }
        assertEquals(List.of("attachBaseContext", "onCreate"), appLog);

        SDKController.Instance().appsFlyer_initApplication(app);
        SDKController.Instance().appsFlyer_onLowMemory(app);
        SDKController.Instance().appsFlyer_onTrimMemory(app, 5);
        assertEquals(List.of("onCreate ctx", "initApplication ctx", "initApplication ctx", "onLowMemory ctx",
                "onTrimMemory ctx 5"), calls);
    }

    @Test
    public void appStartCreatesTheConfigModulesByName() {
        InitController c = InitController.Instance();
        assertTrue(c._iClassConfigs.get("KS") instanceof KS);
        assertTrue(c._iLoginConfigs.get("KSLogin") instanceof KSLogin);
        assertTrue(c._iReportConfigs.get("KSReport") instanceof KSReport);
        assertTrue(c._iPayConfigs.get("KSPay") instanceof KSPay);
    }

    @Test
    public void manifestIdListsPickTheConfigEntriesById() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        Bundle manifest = new Bundle(meta);
        Field instance = InitController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object started = instance.get(null);
        try {
            meta.putString("classConfig", "1-3");
            meta.putString("payConfig", "2-3");
            instance.set(null, null);
            InitController.Instance().attachBaseContext(app, app);
            assertEquals(Set.of("KS"), InitController.Instance()._iClassConfigs.keySet());
            assertTrue(InitController.Instance()._iPayConfigs.isEmpty());
        } finally {
            meta.clear();
            meta.putAll(manifest);
            instance.set(null, started);
        }
    }

    @Test
    public void manifestWithoutEntriesOrLabelResourceStartsOnDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        Bundle manifest = info.metaData;
        int label = info.labelRes;
        Field instance = InitController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object started = instance.get(null);
        try {
            info.labelRes = 0;
            info.nonLocalizedLabel = "Literal Game";
            info.metaData = new Bundle(manifest);
            info.metaData.remove("loginConfig");
            instance.set(null, null);
            InitController.Instance().attachBaseContext(app, app);
            assertEquals("Literal Game", UserData.Instance().getAppName());
            assertTrue(InitController.Instance()._iLoginConfigs.isEmpty());
            assertTrue(InitController.Instance()._iClassConfigs.get("KS") instanceof KS);

            info.metaData = null;
            instance.set(null, null);
            InitController.Instance().attachBaseContext(app, app);
            assertNull(ManifestUtil.Instance().getMetaString("Application"));
            assertFalse(ManifestUtil.Instance().getMetaBool("feature.ads"));
            assertTrue(InitController.Instance()._iClassConfigs.isEmpty());
        } finally {
            info.metaData = manifest;
            info.labelRes = label;
            info.nonLocalizedLabel = null;
            instance.set(null, null);
            InitController.Instance().attachBaseContext(app, app);
            instance.set(null, started);
        }
    }

    @Test
    public void launcherActivityInitsModulesAndForwardsItsLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("initActivity ctx"));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("onCreate ctx ")));
        // The first activity in front reports "login" to the report modules.
        assertTrue(calls.containsAll(List.of("onStart ctx", "onResume ctx", "onlineTime login")));

        calls.clear();
        controller.pause().stop();
        assertTrue(calls.containsAll(List.of("onPause ctx", "onStop ctx", "onlineTime logout")));
        controller.get().onWindowFocusChanged(true);
        controller.restart().destroy();
        assertTrue(calls.containsAll(List.of("onWindowFocusChanged ctx true", "onRestart ctx", "onDestroy ctx")));
    }

    @Test
    public void controllerCallsReachTheModules() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        calls.clear();
        SDKController sdk = SDKController.Instance();
        sdk.appsFlyer_initVideo(activity, "v1", null);
        sdk.appsFlyer_showAd(activity, "shop", AdType.VIDEO);
        assertTrue(sdk.appsFlyer_isReadyAD(AdType.VIDEO));
        sdk.appsFlyer_hideBanner(activity);
        sdk.appsFlyer_pay(activity, "gem_1", PayType.INAPP, "u1", MoneyType.美元);
        sdk.appsFlyer_login(activity);
        sdk.appsFlyer_consumeProps("tok", "order", 1);
        sdk.appsFlyer_adWatchUpload("tok", "u1");
        sdk.appsFlyer_adjustEvent("ev", "u1");
        assertEquals(List.of("initVideo ctx v1 null", "showAd shop VIDEO", "isReadyAD VIDEO", "hideBanner",
                "pay ctx gem_1 INAPP u1 美元", "login ctx", "consumeProps tok order 1", "adWatchUpload tok u1",
                "adjustEvent ev u1"), calls);
    }

    @Test
    public void splashStoreLinkClipboardAndToast() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SDKController sdk = SDKController.Instance();
        sdk.appsFlyer_splashScreen(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertTrue(splash instanceof LinearLayout);
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());

        sdk.appsFlyer_googleShop(activity);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.android.game", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        sdk.appsFlyer_copyClipboard(activity, "invite-42");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", cm.getPrimaryClip().getItemAt(0).getText().toString());

        ToastUitl.ToastMessage(activity, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkRestoredRunsInitAgainOnlyWhenSwitchedOn() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        int sdk = Build.VERSION.SDK_INT;
        calls.clear();
        NetWorkStateReceiver.Instance().onReceive(activity, change);
        assertFalse(calls.contains("initActivity ctx"));
        InitController.Instance().getSdkConfig().isNetWorkStateReceiver = true;
        try {
            NetWorkStateReceiver.Instance().onReceive(activity, change);
            assertTrue(calls.contains("initActivity ctx"));

            // A device before Lollipop without a mobile radio, on Wi-Fi.
            calls.clear();
            ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
            network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
            NetWorkStateReceiver.Instance().onReceive(activity, change);
            assertTrue(calls.contains("initActivity ctx"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            InitController.Instance().getSdkConfig().isNetWorkStateReceiver = false;
        }
    }

    @Test
    public void helpersAnswerEmptyOnErrors() {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(SDKTool.getFromAssets(app, "missing.json"));
        assertNull(SDKTool.getClass("com.example.NoSuchModule"));
        assertNotNull(SDKTool.getFromAssets(app, "Config.json"));
    }
}
