/*
 * Routes app lifecycle callbacks, config reads, event logging, counter analytics and billing calls
 * from one singleton to other singletons, choosing between two sets of components with
 * FeatureSwitches.internalMode(). Callers use getInstance(), and init must run first because
 * AppState.init supplies the Context that many methods fetch through AppState.getContext(). The
 * first-run flag is read once into a static field and then adds a second logged event in the page,
 * event and track methods. Page and event start times are instance fields set by the start methods
 * and read by the matching end methods, so each end call measures from the most recent start.
 */
package platform;

import services.DataSyncManager;

import services.PurchaseManager;

import billing.BillingManager;

import analytics.AnalyticsFacade;

import analytics.DeviceInfo;
import util.CommonUtil;
import util.StatsUtils;

import startup.StartupManager;

import referrer.ReferrerManager;
import utils.AppInfo;
import config.ConfigLoader;

import Strings.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppState;
import com.appsflyer.FeatureSwitches;
import com.appsflyer.MaxHelper;
import com.appsflyer.ErrorReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import playbilling.BillingFacade;

import dialog.PromptDialog;
import event.EventBus;
import event.EventType;
import message.MessageHandler;

public class PlatformManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final PlatformManager INSTANCE = new PlatformManager();
    /**
     * Both start times default to construction time, so an end call with no earlier start measures
     * from when the class was loaded.
     */
    private long pageStartTime = System.currentTimeMillis();
    private long eventStartTime = System.currentTimeMillis();
    /**
     * Counts onPageEnd calls for the whole process and is never reset, so only the first page end
     * reports a duration.
     */
    private int pageEndCount = 0;
    /**
     * Null until isFirstRun first reads storage, then fixed for the rest of the process even
     * though the stored value is cleared.
     */
    private static Boolean firstRun = null;

    public static PlatformManager getInstance() {
        return INSTANCE;
    }

    private PlatformManager() {
    }

    /**
     * isFirstRun reads through AppState.getContext(), so AppState.init must come first; reading
     * the flag here fixes its value before later calls can depend on it.
     */
    public void init(Application application) {
        AppState.init(application);
        isFirstRun();
        StartupManager.getInstance().init(application);
    }

    /**
     * Read on each call and not stored here, so every routing choice below follows whatever
     * FeatureSwitches reports at that moment.
     */
    public boolean isInternalMode() {
        return FeatureSwitches.internalMode();
    }

    // Reads the stored first-run flag once and clears it in storage.
    public boolean isFirstRun() {
        if (firstRun == null) {
            // The default of true applies when the key is absent, so a fresh install counts as a
            // first run.
            firstRun = CommonUtil.getByKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            if (firstRun) {
                // The committed false is what the next process start reads, while this process
                // keeps true in the cached field.
                CommonUtil.putAndCommitKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), false);
            }
        }
        return firstRun;
    }

    /**
     * Sets up the billing component for the current mode, PurchaseManager in internal mode and
     * BillingManager otherwise; isBillingInitSuccess and consumeBillingIapPurchase later query the
     * same choice.
     */
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (isInternalMode()) {
            PurchaseManager.getInstance().onCreate(activity);
        } else {
            BillingManager.getInstance().onCreate(activity);
        }
    }

    /**
     * APP_RESUMED is posted before any SDK helper or billing hook runs, so bus subscribers hear of
     * the resume first; only the internal branch also resumes BillingFacade.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        if (isInternalMode()) {
            EventBus.getInstance().post(EventType.APP_RESUMED, null);
            ErrorReporter.onResume(activity);
            com.appsflyer.AdjustTracker.onResume();
            BillingFacade.onResume(activity);
            MaxHelper.onResume(activity);
            PurchaseManager.getInstance().onResume(activity);
        } else {
            EventBus.getInstance().post(EventType.APP_RESUMED, null);
            ErrorReporter.onResume(activity);
            com.appsflyer.AdjustTracker.onResume();
            MaxHelper.onResume(activity);
            BillingManager.getInstance().onResume(activity);
        }

    }

    /**
     * Follows onActivityResumed with pause hooks, except that BillingFacade gets no pause call in
     * either branch.
     */
    public void onActivityPaused(@NonNull Activity activity) {
        if (isInternalMode()) {
            EventBus.getInstance().post(EventType.APP_PAUSED, null);
            ErrorReporter.onPause(activity);
            com.appsflyer.AdjustTracker.onPause();
            MaxHelper.onPause(activity);
            PurchaseManager.getInstance().onPause(activity);
        } else {
            EventBus.getInstance().post(EventType.APP_PAUSED, null);
            ErrorReporter.onPause(activity);
            com.appsflyer.AdjustTracker.onPause();
            MaxHelper.onPause(activity);
            BillingManager.getInstance().onPause(activity);
        }
    }

    /**
     * Only BillingFacade hears of the destroy; PurchaseManager and BillingManager get no destroy
     * call here.
     */
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isInternalMode()) {
            BillingFacade.onDestroy(activity);
        } else {
            BillingFacade.onDestroy(activity);
        }
    }

    /**
     * The non-internal branch passes a second, decoded argument to AnalyticsFacade.init, while the
     * internal branch uses the one-argument form.
     */
    public void initAnalytics(Application application) {
        if (isInternalMode()) {
            AnalyticsFacade.init(application);
        } else {
            AnalyticsFacade.init(application, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * The payload is the network availability read at the moment of the call, so subscribers
     * receive the state with the event.
     */
    public void onNetworkChanged() {
        if (isInternalMode()) {
            EventBus.getInstance()
                    .post(EventType.NETWORK_CHANGED, DeviceInfo.isNetworkAvailable(AppState.getContext()));
        } else {
            EventBus.getInstance()
                    .post(EventType.NETWORK_CHANGED, DeviceInfo.isNetworkAvailable(AppState.getContext()));
        }
    }

    /**
     * Refreshing and reading config go to ConfigLoader; isConfigReady lets a caller check before
     * reading text or float values.
     */
    public void refreshConfig() {
        if (isInternalMode()) {
            ConfigLoader.getInstance().refresh();
        } else {
            ConfigLoader.getInstance().refresh();
        }
    }

    public boolean isConfigReady() {
        if (isInternalMode()) {
            return ConfigLoader.getInstance().isReady();
        } else {
            return ConfigLoader.getInstance().isReady();
        }
    }

    public String getConfigText() {
        if (isInternalMode()) {
            return ConfigLoader.getInstance().getText();
        } else {
            return ConfigLoader.getInstance().getText();
        }
    }

    public float getConfigFloat() {
        if (isInternalMode()) {
            return ConfigLoader.getInstance().getFloat();
        } else {
            return ConfigLoader.getInstance().getFloat();
        }
    }

    /**
     * Reads RemoteConfig, unlike getConfigFloat, which reads ConfigLoader, so the two float
     * getters come from different sources.
     */
    public float getConfigNumber() {
        if (isInternalMode()) {
            return config.RemoteConfig.getInstance().getNumber();
        } else {
            return config.RemoteConfig.getInstance().getNumber();
        }
    }

    /**
     * Returns the installed app's version name from AppInfo, not anything loaded by ConfigLoader.
     */
    public String getConfigVersion() {
        if (isInternalMode()) {
            return AppInfo.getVerName(AppState.getContext());
        } else {
            return AppInfo.getVerName(AppState.getContext());
        }
    }

    // The country of the mobile network the device is on, as the network tells it.
    public String getIpCountryCode() {
        // A null TelephonyManager yields an empty string; otherwise the ISO code is uppercased
        // with Locale.ROOT so the result does not depend on the device language, e.g. "us" becomes
        // "US".
        TelephonyManager telephony = (TelephonyManager) AppState.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getNetworkCountryIso().toUpperCase(Locale.ROOT);
    }

    // The install referrer the app was installed with, once it is read.
    public String getReferrer() {
        return ReferrerManager.getInstance().getInstallReferrer();
    }

    /**
     * Comes from MessageHandler's server time, not from the device clock.
     */
    public long getTimestamp() {
        if (isInternalMode()) {
            return MessageHandler.getInstance().getServerTime();
        } else {
            return MessageHandler.getInstance().getServerTime();
        }
    }

    /**
     * The caller's list object is passed on to DataSyncManager as it is.
     */
    public void setEnabledIds(List<Integer> ids) {
        if (isInternalMode()) {
            DataSyncManager.getInstance().setEnabledIds(ids);
        } else {
            DataSyncManager.getInstance().setEnabledIds(ids);
        }
    }


    /**
     * Builds a new map holding adUnitText, adds inAppInfo only when it is neither null nor empty,
     * and logs the map under EventId through logEvent, so an empty inAppInfo gives a one-entry
     * map.
     */
    public void pMaxCreate(int EventId, String adUnitText, String inAppInfo) {
        if (isInternalMode()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, ""), adUnitText);
            if (!TextUtils.isEmpty(inAppInfo)) {
                map.put(StringDecoder.decode(new byte[]{}, ""), inAppInfo);
            }
            logEvent(EventId, map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, ""), adUnitText);
            if (!TextUtils.isEmpty(inAppInfo)) {
                map.put(StringDecoder.decode(new byte[]{}, ""), inAppInfo);
            }
            logEvent(EventId, map);
        }
    }

    /**
     * Every event this class logs through the shown methods ends in DataSyncManager; the caller's
     * map is handed over without a copy.
     */
    public void logEvent(int eventId, Map<String, String> eventParams) {
        if (isInternalMode()) {
            DataSyncManager.getInstance().sendEventWithParams(eventId, eventParams);
        } else {
            DataSyncManager.getInstance().sendEventWithParams(eventId, eventParams);
        }
    }

    public void logEventWithValue(int eventId, String value) {
        if (isInternalMode()) {
            DataSyncManager.getInstance().sendEventWithValue(eventId, value);
        } else {
            DataSyncManager.getInstance().sendEventWithValue(eventId, value);
        }
    }

    public void flush() {
        if (isInternalMode()) {
            DataSyncManager.getInstance().flush();
        } else {
            DataSyncManager.getInstance().flush();
        }
    }

    public void setTag(String tag) {
        if (isInternalMode()) {
            DataSyncManager.getInstance().setTag(tag);
        } else {
            DataSyncManager.getInstance().setTag(tag);
        }
    }

    // The Play purchases the player owns, handed to the mode's billing manager.
    public void queryPurchases() {
        BillingFacade.queryPurchases();
    }

    // The Play purchase history (both product types), handed to the mode's billing manager.
    public void queryOrderHistory(String productId) {
        BillingFacade.queryAllPurchases();
    }

    /**
     * The property string goes unchanged to DataSyncManager.handleListJson; nothing is parsed
     * here.
     */
    public void setUserProperty(String property) {
        if (isInternalMode()) {
            DataSyncManager.getInstance().handleListJson(property);
        } else {
            DataSyncManager.getInstance().handleListJson(property);
        }
    }

    /**
     * Sets pageStartTime for onPageEnd, logs a page-start counter, and on a first run logs a
     * second counter as well.
     */
    public void onPageStart() {
        pageStartTime = System.currentTimeMillis();
        MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (isFirstRun()) {
            MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Sets eventStartTime, which onEventEnd subtracts from the current time.
     */
    public void onEventStart() {
        eventStartTime = System.currentTimeMillis();
        MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (isFirstRun()) {
            MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * The duration is the time since the last onEventStart, cast to int and passed with 60000 as
     * the bound argument, e.g. a 75000 ms gap goes in as 75000 with bound 60000; on a first run
     * the counter and the duration are logged again under a second key.
     */
    public void onEventEnd() {
        long duration = System.currentTimeMillis() - eventStartTime;
        StatsUtils.onEventValueBounded(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
        MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (isFirstRun()) {
            MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
            StatsUtils.onEventValueBounded(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
        }
    }

    /**
     * Like trackActionEvent and trackTutorialEvent, logs one counter and a second one when
     * isFirstRun is true; the three differ only in their decoded keys.
     */
    public void trackLaunchEvent() {
        MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (isFirstRun()) {
            MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void trackActionEvent() {
        MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (isFirstRun()) {
            MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void trackTutorialEvent() {
        MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (isFirstRun()) {
            MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * The count is raised before the test, so the first call sees 1 and is the only one to report
     * a duration; a second page end logs its counters but no duration.
     */
    public void onPageEnd() {
        pageEndCount++;
        long duration = System.currentTimeMillis() - pageStartTime;
        MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (pageEndCount == 1) {
            StatsUtils.onEventValueBounded(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
        }
        if (isFirstRun()) {
            MobclickAgent.onEvent(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
            if (pageEndCount == 1) {
                StatsUtils.onEventValueBounded(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
            }
        }
    }

    /**
     * Hands every argument straight to PromptDialog, which decides what exitWhenCancelled, pkgName
     * and url do.
     */
    public void showPrompt(String message, boolean exitWhenCancelled, String pkgName, String url) {
        PromptDialog.getInstance().show(message, exitWhenCancelled, pkgName, url);
    }

    /**
     * Relies on init having run, since init is where StartupManager receives the Application.
     */
    public void startModule() {
        if (isInternalMode()) {
            StartupManager.getInstance().start();
        } else {
            StartupManager.getInstance().start();
        }
    }

    /**
     * Feature flags and typed values below come from RemoteConfig, and each default argument is
     * forwarded for RemoteConfig to use.
     */
    public boolean getEnableFunc(String funcKey) {
        if (isInternalMode()) {
            return config.RemoteConfig.getInstance().getEnableFunc(funcKey);
        } else {
            return config.RemoteConfig.getInstance().getEnableFunc(funcKey);
        }
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (isInternalMode()) {
            return config.RemoteConfig.getInstance().getBooleanValue(key, defaultValue);
        } else {
            return config.RemoteConfig.getInstance().getBooleanValue(key, defaultValue);
        }
    }

    public float getNumberValue(String key, float defaultValue) {
        if (isInternalMode()) {
            return config.RemoteConfig.getInstance().getNumberValue(key, defaultValue);
        } else {
            return config.RemoteConfig.getInstance().getNumberValue(key, defaultValue);
        }
    }

    public String getStringValue(String key, String defaultValue) {
        if (isInternalMode()) {
            return config.RemoteConfig.getInstance().getStringValue(key, defaultValue);
        } else {
            return config.RemoteConfig.getInstance().getStringValue(key, defaultValue);
        }
    }

    /**
     * Asks the same manager that onActivityCreated set up for the current mode.
     */
    public boolean isBillingInitSuccess() {
        if (isInternalMode()) {
            return PurchaseManager.getInstance().isBillingInitSuccess();
        } else {
            return BillingManager.getInstance().isBillingInitSuccess();
        }
    }

    /**
     * In internal mode the flow is launched through BillingFacade, while readiness and consumption
     * go to PurchaseManager.
     */
    public void launchBillingFlow(String productId) {
        if (isInternalMode()) {
            BillingFacade.launchBillingFlow(productId);
        } else {
            BillingManager.getInstance().launchBillingFlow(productId);
        }
    }

    /**
     * Consumption follows the same mode split as onActivityCreated, PurchaseManager when internal
     * and BillingManager otherwise.
     */
    public void consumeBillingIapPurchase(String productId) {
        if (isInternalMode()) {
            PurchaseManager.getInstance().consumeBillingIapPurchase(productId);
        } else {
            BillingManager.getInstance().consumeBillingIapPurchase(productId);
        }
    }

}
