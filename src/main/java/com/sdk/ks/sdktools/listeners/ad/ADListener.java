package com.sdk.ks.sdktools.listeners.ad;

import android.app.Activity;
import android.app.Application;

import com.sdk.ks.sdktools.type.AdType;

/**
 * Contract for an ad module. Per the parameter docs, the init calls take the current Activity, and
 * showAd, loadAd and isReadyAD pick the format by AdType.
 */
public interface ADListener {
    /**
     * 初始化所有广告
     *
     * @param application 应用
     */
    void initApplication(Application application);

    /**
     * 初始化所有广告
     *
     * @param activity 当前 Activity
     */
    void initActivity(Activity activity);

    /**
     * 广告调试账号状态登陆
     *
     * @param activity 管理者
     */
    void adDebugger(Activity activity);

    /**
     * 初始化视频广告
     * @param activity 管理者
     * @param placementId ad id
     * @param videoListener 回调接口实现
     */
    void initVideo(Activity activity, String placementId, VideoListener videoListener);

    /**
     * 初始化插屏广告
     * @param activity 管理者
     * @param placementId ad id
     * @param interstitialListener 回调接口实现
     */
    void initInterstitial(Activity activity, String placementId, InterstitialListener interstitialListener);

    /**
     * 初始化横幅广告
     * @param activity 管理者
     * @param placementId ad id
     * @param bannerListener 回调接口实现
     */
    void initBanner(Activity activity, String placementId, BannerListener bannerListener);

    /**
     * 预加载广告
     * @param adType ad type
     */
    void loadAd(AdType adType);

    /**
     * 查询广告是否准备完成
     * @param adType ad type
     * @return boolean
     */
    boolean isReadyAD(AdType adType);

    /**
     * 显示广告页面
     * @param placementId ad id
     * @param adType ad type
     */
    void showAd(String placementId, AdType adType);

    /**
     * 隐藏横幅
     */
    void hideBanner();

    /**
     * 销毁所有
     *
     * @param activity 管理者
     */
    void onDestroy(Activity activity);
}
