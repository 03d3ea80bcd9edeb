/*
 * Single entry point for the host app. Every method other than Instance() passes its arguments
 * unchanged to the method of the same role on InitController.Instance(), and returns that method's
 * result where it has one. appsFlyer_init is the only method with extra steps: it also hands the
 * activity and listener to NetWorkStateReceiver, then marks InitController as initialized so that
 * later connectivity broadcasts can repeat initialization. onConfigurationChanged and onTerminate
 * each come in an Activity overload and an Application overload, and SDKApplication calls the
 * Application ones. Apart from the shared instance, this class keeps no state.
 */
package com.sdk.ks.sdktools.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.ks.sdktools.configs.PayConfigs;
import com.sdk.ks.sdktools.configs.StatisticsConfigs;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.listeners.ad.BannerListener;
import com.sdk.ks.sdktools.listeners.ad.InterstitialListener;
import com.sdk.ks.sdktools.listeners.ad.VideoListener;
import com.sdk.ks.sdktools.listeners.pay.InquireLisener;
import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;
import com.sdk.ks.sdktools.type.AdType;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

public class SDKController {
    /**
     * Created on the first Instance() call, and every caller shares it.
     */
    private static SDKController instance;

    public static SDKController Instance() {
        if (instance == null) {
            instance = new SDKController();
        }
        return instance;
    }

    /**
     * SDK 初始化
     */
    public void appsFlyer_init(Activity activity, final SDKControllerListener listener) {
        // isInitActivity is set only after this first initActivity call. NetWorkStateReceiver
        // reruns initActivity only once this flag is true and its own activity and listener are
        // set, so calling this method is what turns on the rerun.
        InitController.Instance().initActivity(activity, listener);
        NetWorkStateReceiver.Instance().setSdkControllerListener(activity, listener);
        InitController.Instance().isInitActivity = true;
    }

    /**
     * Called from SDKApplication.onCreate, after the platform's onCreate.
     */
    public void appsFlyer_initApplication(Application application) {
        InitController.Instance().initApplication(application);
    }

    /**
     * Called from SDKApplication.attachBaseContext, before the manifest-named listener is loaded.
     */
    public void appsFlyer_attachBaseContext(Application application, Context base) {
        InitController.Instance().attachBaseContext(application, base);
    }

    /**
     * 窗口焦点改变触发
     */
    public void appsFlyer_onWindowFocusChanged(Activity activity, boolean hasFocus) {
        InitController.Instance().onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * Activity overload; SDKApplication uses the Application overload below.
     */
    public void appsFlyer_onConfigurationChanged(Activity activity, Configuration newConfig) {
        InitController.Instance().onConfigurationChanged(activity, newConfig);
    }

    public void appsFlyer_onConfigurationChanged(Application application, Configuration newConfig) {
        InitController.Instance().onConfigurationChanged(application, newConfig);
    }

    /**
     * The request code and result code are passed on as they arrived, and data may be null, as the
     * annotation allows.
     */
    public void appsFlyer_onActivityResult(Activity activity, int requestCode,
                                           int resultCode, @Nullable Intent data) {
        InitController.Instance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * permissions and grantResults are the parallel arrays from the platform callback, passed on
     * without any checks.
     */
    public void appsFlyer_onRequestPermissionsResult(Activity activity, int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        InitController.Instance().onRequestPermissionsResult(activity, requestCode, permissions,
                grantResults);
    }

    public void appsFlyer_onNewIntent(Activity activity, Intent intent) {
        InitController.Instance().onNewIntent(activity, intent);
    }

    public void appsFlyer_onRestart(Activity activity) {
        InitController.Instance().onRestart(activity);
    }

    public void appsFlyer_onStop(Activity activity) {
        InitController.Instance().onStop(activity);
    }

    public void appsFlyer_onStart(Activity activity) {
        InitController.Instance().onStart(activity);
    }

    public void appsFlyer_onResume(Activity activity) {
        InitController.Instance().onResume(activity);
    }

    public void appsFlyer_onPause(Activity activity) {
        InitController.Instance().onPause(activity);
    }

    public void appsFlyer_onDestroy(Activity activity) {
        InitController.Instance().onDestroy(activity);
    }

    /**
     * 视频初始化
     */
    public void appsFlyer_initVideo(Activity activity, String posId, VideoListener videoListener) {
        // posId identifies the placement. It and the listener are handed over as given, and the
        // same holds for the interstitial and banner setups below.
        InitController.Instance().initVideo(activity, posId, videoListener);
    }

    /**
     * 插屏初始化
     */
    public void appsFlyer_initInterstitial(Activity activity, String posId, InterstitialListener interstitialListener) {
        InitController.Instance().initInterstitial(activity, posId, interstitialListener);
    }

    /**
     * 横幅初始化
     */
    public void appsFlyer_initBanner(Activity activity, String posId, BannerListener bannerListener) {
        InitController.Instance().initBanner(activity, posId, bannerListener);
    }

    /**
     * 隐藏横幅
     */
    public void appsFlyer_hideBanner(Activity activity) {
        InitController.Instance().hideBanner(activity);
    }


    /**
     * Takes only the activity and returns nothing.
     */
    public void appsFlyer_adDebugger(Activity activity) {
        InitController.Instance().adDebugger(activity);
    }

    /**
     * Application 的低内存回调
     */
    public void appsFlyer_onLowMemory(Application application) {
        InitController.Instance().onLowMemory(application);
    }

    /**
     * Activity overload; SDKApplication.onTerminate uses the Application overload below.
     */
    public void appsFlyer_onTerminate(Activity activity) {
        InitController.Instance().onTerminate(activity);
    }

    /**
     * 只有application才有这个方法
     */
    public void appsFlyer_onTerminate(Application application) {
        InitController.Instance().onTerminate(application);
    }

    /**
     * Application 的内存整理回调
     */
    public void appsFlyer_onTrimMemory(Application application, int level) {
        InitController.Instance().onTrimMemory(application, level);
    }

    /**
     * 展示广告
     */
    public void appsFlyer_showAd(Activity activity, String place, AdType adType) {
        // place and adType are forwarded as given, and loadAd and isReadyAD below take the same
        // AdType.
        InitController.Instance().showAd(activity, place, adType);
    }

    /**
     * 加载广告
     */
    public void appsFlyer_loadAd(Activity activity, AdType adType) {
        InitController.Instance().loadAd(activity, adType);
    }

    /**
     * 广告是否准备好
     */
    public Boolean appsFlyer_isReadyAD(AdType adType) {
        // Returns the Boolean wrapper from InitController as it is, without unboxing it.
        return InitController.Instance().isReadyAD(adType);
    }

    /**
     * 消耗物品
     */
    public void appsFlyer_consumeProps(final String award, final String behavior, final int num) {
        // The award, behavior and count go through unchanged to InitController.
        InitController.Instance().consumeProps(award, behavior, num);
    }

    /**
     * 上报广告奖励
     */
    public void appsFlyer_adRewardUpload(final String award, final String behavior, final String behaviorKey, String num) {
        // Unlike consumeProps, this also takes the behavior's key, and the count as text.
        InitController.Instance().adRewardUpload(award, behavior, behaviorKey, num);
    }

    /**
     * 上报广告观看
     */
    public void appsFlyer_adWatchUpload(final String adType, final String award) {
        // Both values are strings here, including the ad type, unlike the AdType enum that showAd,
        // loadAd and isReadyAD take.
        InitController.Instance().adWatchUpload(adType, award);
    }

    /**
     * 获取sdk配置的提现
     */
    public void appsFlyer_getPayPalOut(PayPalOutListener listener) {
        // Returns nothing, so any result can reach the caller only through the listener.
        InitController.Instance().getPayPalOut(listener);
    }

    /**
     * 获取sdk配置的系统开关
     */
    public void appsFlyer_systemSwitch(final SystemSwitchListener listener) {
        // As with getPayPalOut, the only way back to the caller is the listener.
        InitController.Instance().systemSwitch(listener);
    }

    /**
     * 上报在线时长
     */
    public void appsFlyer_onlineTime(String operationType) {
        // The operation type string is passed on without any checks.
        InitController.Instance().onlineTime(operationType);
    }


    /**
     * 登录
     */
    public void appsFlyer_login(Activity activity) {
        InitController.Instance().login(activity);
    }

    public void appsFlyer_pay(Activity activity, String productID, PayType payType, String uid, MoneyType moneyType) {
        // The five arguments keep their order when passed to InitController.pay.
        InitController.Instance().pay(activity, productID, payType, uid, moneyType);
    }

    public void appsFlyer_share() {
        InitController.Instance().share();
    }


    /**
     * Returns whatever InitController holds for this key.
     */
    public StatisticsConfigs getStatisticsConfigs(String key) {
        return InitController.Instance().getStatisticsConfigs(key);
    }

    /**
     * Same key lookup as getStatisticsConfigs, but for payment configs.
     */
    public PayConfigs getPayConfigs(String key) {
        return InitController.Instance().getPayConfigs(key);
    }


    public void appsFlyer_splashScreen(Activity activity) {
        InitController.Instance().splashScreen(activity);
    }

    public void appsFlyer_googleShop(Activity activity) {
        InitController.Instance().googleShop(activity);
    }

    public void appsFlyer_copyClipboard(Activity activity, String copyText) {
        // The text and activity are passed on as given.
        InitController.Instance().copyClipboard(activity, copyText);
    }

    /**
     * Adjust 带参数事件
     */
    public void appsFlyer_adjustParamsEvent(String eventToken, String eventId, String params) {
        // Like adjustEvent below, but with an extra params string passed through as is.
        InitController.Instance().adjustParamsEvent(eventToken, eventId, params);
    }

    /**
     * Adjust 支付事件
     */
    public void appsFlyer_adjustPayEvent(String eventToken, String orderId, MoneyType moneyType, String currency) {
        // The order id, money type and currency string are forwarded together with the event
        // token.
        InitController.Instance().adjustPayEvent(eventToken, orderId, moneyType, currency);
    }

    /**
     * Adjust 事件
     */
    public void appsFlyer_adjustEvent(String eventToken, String eventId) {
        InitController.Instance().adjustEvent(eventToken, eventId);
    }

    /**
     * Adjust 用户事件
     */
    public void appsFlyer_adjustUserEvent(String eventToken, String userId) {
        // The user id takes the place of the event id used by adjustEvent.
        InitController.Instance().adjustUserEvent(eventToken, userId);
    }


    /**
     * 客服
     */
    public void appsFlyer_inquire(final Activity activity, final InquireLisener inquireLisener) {
        // The activity and listener are forwarded, and any reply comes back through the listener.
        InitController.Instance().inquire(activity, inquireLisener);
    }
}
