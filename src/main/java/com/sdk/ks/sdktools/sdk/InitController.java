/*
 * Acts as the hub between the host app and the channel modules that Config.json declares. During
 * attachBaseContext it reads Config.json with Gson and keeps only the module entries whose ids
 * also appear in the manifest meta-data. It creates one instance per kept entry by reflection and
 * stores each in a map keyed by the entry's name. Later lifecycle, ad, report, login, pay and
 * statistics calls loop over those maps and forward to every instance. attachBaseContext must run
 * first, or every map is empty and each call does nothing. Most report, login, pay and share calls
 * also need an Activity set by initActivity.
 */
package com.sdk.ks.sdktools.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.sdk.ks.sdktools.configs.AdConfigs;
import com.sdk.ks.sdktools.configs.ClassConfigs;
import com.sdk.ks.sdktools.configs.LoginConfigs;
import com.sdk.ks.sdktools.configs.PayConfigs;
import com.sdk.ks.sdktools.configs.ReportConfigs;
import com.sdk.ks.sdktools.configs.SdkConfig;
import com.sdk.ks.sdktools.configs.StatisticsConfigs;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.GlobalListener;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.listeners.ad.ADListener;
import com.sdk.ks.sdktools.listeners.ad.BannerListener;
import com.sdk.ks.sdktools.listeners.ad.InterstitialListener;
import com.sdk.ks.sdktools.listeners.ad.VideoListener;
import com.sdk.ks.sdktools.listeners.login.LoginListener;
import com.sdk.ks.sdktools.listeners.pay.InquireLisener;
import com.sdk.ks.sdktools.listeners.pay.PayListener;
import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.ReportListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;
import com.sdk.ks.sdktools.listeners.statistics.StatisticsListener;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.log.Logger;
import com.sdk.ks.sdktools.log.common.FLoggerConstant;
import com.sdk.ks.sdktools.tools.AppFrontBackHelper;
import com.sdk.ks.sdktools.tools.CrashHandler;
import com.sdk.ks.sdktools.tools.ManifestUtil;
import com.sdk.ks.sdktools.tools.SDKTool;
import com.sdk.ks.sdktools.type.AdType;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the filtered config lists and the reflected module instances as shared instance state, so
 * every forwarding method sees the modules that attachBaseContext loaded.
 */
public class InitController {

    /**
     * Created on the first call to Instance() and reused for the life of the process.
     */
    private static InitController instance;
    /**
     * Builds the instance lazily on first use, with no locking, so the first call should come from
     * a single thread, such as the Application setup.
     */
    public static InitController Instance() {
        if (instance == null) {
            instance = new InitController();
        }
        return instance;
    }

    /**
     * Parsed from the Config.json asset in attachBaseContext, and null before that; onResume and
     * onPause check it before using the network receiver flag.
     */
    private SdkConfig sdkConfig;

    /**
     * Each category has a pair: a list of configs whose ids passed the manifest filter, and a map
     * from each config's name to the object built from its path. Two configs with the same name
     * leave only the later instance in the map.
     */
    protected List<ClassConfigs> _classConfigs = new ArrayList<>();
    protected Map<String, GlobalListener> _iClassConfigs = new HashMap<>();

    protected List<AdConfigs> _adConfigs = new ArrayList<>();
    protected Map<String, ADListener> _iAdConfigs = new HashMap<>();

    protected List<ReportConfigs> _reportConfigs = new ArrayList<>();
    protected Map<String, ReportListener> _iReportConfigs = new HashMap<>();

    protected List<PayConfigs> _payConfigs = new ArrayList<>();
    protected Map<String, PayListener> _iPayConfigs = new HashMap<>();

    protected List<LoginConfigs> _loginConfigs = new ArrayList<>();
    protected Map<String, LoginListener> _iLoginConfigs = new HashMap<>();

    protected List<StatisticsConfigs> _statisticsConfigs = new ArrayList<>();
    protected Map<String, StatisticsListener> _iStatisticsConfigs = new HashMap<>();

    /**
     * Static, so the clipboard service and the last copied clip stay shared by every copyClipboard
     * call.
     */
    private static ClipboardManager cm;//剪切板,用于复制
    private static ClipData mClipData;//剪切板,用于复制

    /**
     * Set only by initActivity. The report, login, pay, share and onlineTime methods return
     * without doing anything while it is null, so calls made before initActivity are dropped, not
     * queued.
     */
    private Activity mActivity = null;

    protected boolean isInitActivity = false;
    /**
     * Stores the activity for later UI-thread dispatch, then starts every loaded module.
     */
    protected void initActivity(final Activity activity, final SDKControllerListener sdkControllerListener){
        mActivity = activity;
        // runOnUiThread runs at once when called on the UI thread and posts otherwise. From a
        // background thread, the ad and statistics initActivity loops below can therefore run
        // before the GlobalListener onCreate calls.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (GlobalListener iClassConfig : _iClassConfigs.values()) {
                    iClassConfig.onCreate(activity,sdkControllerListener);
                }
            }
        });


        for (ADListener iAdConfig : _iAdConfigs.values()) {
            iAdConfig.initActivity(activity);
        }
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.initActivity(activity);
        }

    }

    /**
     * Gives the Application to the global, ad and statistics modules, in that order. It relies on
     * the maps that attachBaseContext has already filled.
     */
    protected void initApplication(Application application) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onCreate(application);
        }

        for (ADListener iAdConfig : _iAdConfigs.values()) {
            iAdConfig.initApplication(application);
        }
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.initApplication(application);
        }

    }

    /**
     * Loads all module state, so it must run before any other method of this class. The steps are:
     * read the manifest id lists, parse Config.json, set up user data and logging, filter the
     * configs, create the instances by reflection, forward attachBaseContext, and register the
     * foreground and background hook.
     */
    protected void attachBaseContext(Application application, Context context){
        // The manifest helper has to be set up before the getMetaObj reads below, and the crash
        // handler is installed before anything else can fail.
        ManifestUtil.Instance().init(application);
        CrashHandler.getInstance().init(application);

        // Each meta-data key holds a dash-separated id list for one category. A missing key leaves
        // that category's list empty, so none of its configs pass the filter.
        List<Integer> app_idList = new ArrayList<>();
        idArr(app_idList,ManifestUtil.Instance().getMetaObj("classConfig"));

        List<Integer> ad_idList = new ArrayList<>();
        idArr(ad_idList,ManifestUtil.Instance().getMetaObj("adConfig"));

        List<Integer> reprot_idList = new ArrayList<>();
        idArr(reprot_idList,ManifestUtil.Instance().getMetaObj("reportConfig"));

        List<Integer> pay_idList = new ArrayList<>();
        idArr(pay_idList,ManifestUtil.Instance().getMetaObj("payConfig"));

        List<Integer> login_idList = new ArrayList<>();
        idArr(login_idList,ManifestUtil.Instance().getMetaObj("loginConfig"));

        List<Integer> statistics_idList = new ArrayList<>();
        idArr(statistics_idList,ManifestUtil.Instance().getMetaObj("statisticsConfig"));


        /**
         * 获取配置
         */
        sdkConfig = getSdkConfig(application);

        // Copies the app identifiers, language, channels and timing values from Config.json into
        // the shared UserData. The logger setup that follows then uses the tag and debug flag from
        // the same config.
        UserData.Instance().initData(context,
                sdkConfig.appId,
                sdkConfig.gameID,
                sdkConfig.appKey,
                sdkConfig.packageID,
                sdkConfig.language,
                sdkConfig.payChannel,
                sdkConfig.channel,
                sdkConfig.gameName,
                sdkConfig.autoLoginTime,
                sdkConfig.automaticLoadVideoTime
                );
        Logger.init(sdkConfig.tag,sdkConfig.isDebug);
        FLoggerConstant.init(sdkConfig.tag);
        FloggerPlus.init(sdkConfig.isDebug);

        /**
         * 去除,让Manifest和Config.json里面的id对应,进行过滤
         */
        for (ClassConfigs appConfig : sdkConfig.classConfigs) {
            // A config is kept only if the manifest list holds its id and the list does not
            // already contain it. For example, manifest adConfig "1-3" with Config.json ad ids 1,
            // 2 and 3 keeps the entries with ids 1 and 3.
            if (app_idList.contains(appConfig.id) && !_classConfigs.contains(appConfig)){
                _classConfigs.add(appConfig);
            }
        }

        for (AdConfigs adConfig : sdkConfig.adConfigs) {
            if (ad_idList.contains(adConfig.id) && !_adConfigs.contains(adConfig)){
                _adConfigs.add(adConfig);
            }
        }

        for (ReportConfigs reportConfig : sdkConfig.reportConfigs) {
            if (reprot_idList.contains(reportConfig.id) && !_reportConfigs.contains(reportConfig)){
                _reportConfigs.add(reportConfig);
            }
        }

        for (PayConfigs payConfig : sdkConfig.payConfigs) {
            if (pay_idList.contains(payConfig.id) && !_payConfigs.contains(payConfig)){
                _payConfigs.add(payConfig);
            }
        }

        for (LoginConfigs loginConfig : sdkConfig.loginConfigs) {
            if (login_idList.contains(loginConfig.id) && !_loginConfigs.contains(loginConfig)){
                _loginConfigs.add(loginConfig);
            }
        }

        for (StatisticsConfigs statisticsConfig : sdkConfig.statisticsConfigs) {
            if (statistics_idList.contains(statisticsConfig.id) && !_statisticsConfigs.contains(statisticsConfig)){
                _statisticsConfigs.add(statisticsConfig);
            }
        }

        /**
         * 反射对象实例
         */

        for (ClassConfigs appConfig : _classConfigs) {
            // SDKTool.getClass builds an object from the class name in path. The returned object
            // is used directly as the category's listener type.
            GlobalListener iClassConfig = SDKTool.getClass(appConfig.path);
            _iClassConfigs.put(appConfig.name,iClassConfig);
        }

        for (AdConfigs adConfig : _adConfigs) {
            ADListener iAdConfig = SDKTool.getClass(adConfig.path);
            _iAdConfigs.put(adConfig.name,iAdConfig);
        }
        for (ReportConfigs reportConfig : _reportConfigs) {
            ReportListener iReportConfig = SDKTool.getClass(reportConfig.path);
            FloggerPlus.d("_reportConfigs %s",iReportConfig);
            _iReportConfigs.put(reportConfig.name,iReportConfig);
        }
        for (PayConfigs payConfig : _payConfigs) {
            PayListener iPayConfig = SDKTool.getClass(payConfig.path);
            _iPayConfigs.put(payConfig.name,iPayConfig);
        }
        for (LoginConfigs loginConfig : _loginConfigs) {
            LoginListener iLoginConfig = SDKTool.getClass(loginConfig.path);
            _iLoginConfigs.put(loginConfig.name,iLoginConfig);
        }
        for (StatisticsConfigs statisticsConfig : _statisticsConfigs) {
            StatisticsListener iStatisticsConfig = SDKTool.getClass(statisticsConfig.path);
            _iStatisticsConfigs.put(statisticsConfig.name,iStatisticsConfig);
        }

        // 将所有的渠道代码 attachBaseContext执行
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            // Passes attachBaseContext only to the global modules. Ad, report and other modules
            // get no callback at this stage.
            iClassConfig.attachBaseContext(application,context);
        }

        // Reports "login" to onlineTime when the app comes to the foreground and "logout" when it
        // goes to the background. Both are dropped until initActivity has set mActivity.
        AppFrontBackHelper helper = new AppFrontBackHelper();
        //注册监听
        helper.register(application, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                FloggerPlus.d("onFront: 前台");
                onlineTime("login");
            }

            @Override
            public void onBack() {
                FloggerPlus.d("onFront: 后台");
                onlineTime("logout");
            }
        });
    }


    /**
     * 读取本地配置
     * @param context
     * @return
     */
    private SdkConfig getSdkConfig(Context context) {
        // Reads the Config.json asset text and maps it onto SdkConfig with Gson. JSON field names
        // must match the SdkConfig field names.
        return new Gson().fromJson(SDKTool.getFromAssets(context, "Config.json"),SdkConfig.class);
    }

    /**
     * Returns the parsed config, which is null until attachBaseContext has run; both branches just
     * hand back the field.
     */
    protected SdkConfig getSdkConfig() {
        if (sdkConfig!=null){
            return sdkConfig;
        }else {
            return null;
        }

    }

    /**
     * 查询指定名称的统计配置
     * @param name
     * @return
     */
    protected StatisticsConfigs getStatisticsConfigs(String name){
        // Linear search of the filtered list that returns the first config whose name matches
        // exactly. It returns null when no kept config has that name.
        for (StatisticsConfigs statisticsConfig : _statisticsConfigs) {
            if (statisticsConfig.name.equals(name)){
                return statisticsConfig;
            }
        }
        return null;
    }

    /**
     * 查询XXX渠道的支付配置
     * @param name
     * @return
     */
    protected PayConfigs getPayConfigs(String name){
        for (PayConfigs payConfig : _payConfigs) {
            if (payConfig.name.equals(name)){
                return payConfig;
            }
        }
        return null;
    }



    /**
     * "1-2-3" => 按"-"拆分,将每个id(去重)存放在列表
     * @param list
     * @param obj
     */
    private void idArr(List<Integer> list,Object obj) {
        // A category with no meta-data entry has no ids.
        if (obj!=null){
            // String.valueOf accepts any meta-data type, so a single numeric value such as 3
            // becomes "3" and splits into one id.
            String str = String.valueOf(obj);
            String[] array = str.split("-");
            for (String number : array) {
                // Each piece must be a plain integer; "1-2-x" makes parseInt throw
                // NumberFormatException, which reaches attachBaseContext. An empty value or a
                // doubled dash fails the same way.
                Integer id = Integer.parseInt(number);
                // Drops repeated ids and keeps first-seen order, so "1-2-2-5" gives [1, 2, 5].
                if (!list.contains(id)){
                    list.add(id);
                }
            }
        }
    }


    protected void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onWindowFocusChanged(activity,hasFocus);
        }
    }

    /**
     * This overload and the Application overload below forward only to the global modules.
     */
    protected void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onConfigurationChanged(activity,newConfig);
        }
    }

    protected void onConfigurationChanged(Application application, Configuration newConfig) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onConfigurationChanged(application,newConfig);
        }
    }

    protected void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onActivityResult(activity,requestCode,resultCode,data);
        }
    }

    protected void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
        }
    }

    protected void onNewIntent(Activity activity, Intent intent) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onNewIntent(activity,intent);
        }
    }

    /**
     * onRestart, onStop and onStart reach both the global and the statistics modules, always the
     * global ones first.
     */
    protected void onRestart(Activity activity) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onRestart(activity);
        }
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.onRestart(activity);
        }
    }

    protected void onStop(Activity activity) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onStop(activity);
        }
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.onStop(activity);
        }
    }

    protected void onStart(Activity activity) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onStart(activity);
        }
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.onStart(activity);
        }
    }

    /**
     * Registers the shared network-state receiver for connectivity broadcasts on each resume, but
     * only when Config.json turns the receiver on. onPause undoes this.
     */
    protected void onResume(Activity activity) {
        if (getSdkConfig()!=null){
            if (getSdkConfig().isNetWorkStateReceiver) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                activity.registerReceiver(NetWorkStateReceiver.Instance(), filter);
            }
        }

        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onResume(activity);
        }

        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.onResume(activity);
        }
    }

    protected void onPause(Activity activity) {
        if (getSdkConfig()!=null){
            if (getSdkConfig().isNetWorkStateReceiver) {
                // Depends on the matching registration in onResume for the same activity. Android
                // throws IllegalArgumentException when it is asked to unregister a receiver that
                // is not registered.
                activity.unregisterReceiver(NetWorkStateReceiver.Instance());
            }
        }
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onPause(activity);
        }
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.onPause(activity);
        }
    }

    /**
     * Besides the global and statistics modules, onDestroy also reaches the ad modules, so they
     * can release what they hold for this activity.
     */
    protected void onDestroy(Activity activity) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onDestroy(activity);
        }
        for (ADListener iAdConfig : _iAdConfigs.values()) {
            iAdConfig.onDestroy(activity);
        }
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.onDestroy(activity);
        }
    }



    protected void onLowMemory(Application application) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onLowMemory(application);
        }
    }

    protected void onTrimMemory(Application application, int level) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onTrimMemory(application,level);
        }
    }
    protected void onTerminate(Activity activity) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onTerminate(activity);
        }
    }

    protected void onTerminate(Application application) {
        for (GlobalListener iClassConfig : _iClassConfigs.values()) {
            iClassConfig.onTerminate(application);
        }
    }


    /**************************************************   聚合结束  ****************************************************/

    protected void initVideo(Activity activity, String ad_id, VideoListener videoListener) {
        // Each ad module gets the same ad_id and listener. With more than one ad module loaded,
        // the listener can receive callbacks from each of them.
        for (ADListener iAdConfig : _iAdConfigs.values()) {
            iAdConfig.initVideo(activity,ad_id,videoListener);
        }
    }

    protected void initInterstitial(Activity activity, String ad_id, InterstitialListener listener) {
        for (ADListener iAdConfig : _iAdConfigs.values()) {
            iAdConfig.initInterstitial(activity,ad_id,listener);
        }
    }

    protected void initBanner(Activity activity, String ad_id, BannerListener bannerListener) {
        for (ADListener iAdConfig : _iAdConfigs.values()) {
            iAdConfig.initBanner(activity,ad_id,bannerListener);
        }
    }

    /**
     * The display, load, hide and debug ad calls run on the UI thread of the activity passed in,
     * not on mActivity, so they work before initActivity as well.
     */
    protected void showAd(Activity activity, final String id, final AdType adType){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ADListener iAdConfig : _iAdConfigs.values()) {
                    iAdConfig.showAd(id,adType);
                }
            }
        });

    }

    protected void loadAd(Activity activity,final AdType adType){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ADListener iAdConfig : _iAdConfigs.values()) {
                    iAdConfig.loadAd(adType);
                }
            }
        });
    }

    /**
     * The return sits inside the loop, so only the first ad module in HashMap iteration order is
     * asked. With no ad modules loaded, the result is false.
     */
    protected Boolean isReadyAD(AdType adType){
        for (ADListener iAdConfig : _iAdConfigs.values()) {
            return iAdConfig.isReadyAD(adType);
        }
        return false;
    }

    protected void hideBanner(Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ADListener iAdConfig : _iAdConfigs.values()) {
                    iAdConfig.hideBanner();
                }
            }
        });
    }

    protected void adDebugger(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ADListener iAdConfig : _iAdConfigs.values()) {
                    iAdConfig.adDebugger(activity);
                }
            }
        });

    }

    /**************************************************   数据上报  ****************************************************/
    protected void consumeProps(String award,String behavior,int num){
        // Report calls use the stored activity only to reach the UI thread, so they are skipped
        // while initActivity has not run.
        if (mActivity==null){
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ReportListener iReportConfig : _iReportConfigs.values()) {
                    iReportConfig.consumeProps(award,behavior,num);
                }
            }
        });
    }
    protected void adRewardUpload(String award,String behavior,String behaviorKey,String num){
        if (mActivity==null){
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ReportListener iReportConfig : _iReportConfigs.values()) {
                    iReportConfig.adRewardUpload(award,behavior,behaviorKey,num);
                }
            }
        });
    }
    protected void adWatchUpload(String adType,String award){
        if (mActivity==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ReportListener iReportConfig : _iReportConfigs.values()) {
                    iReportConfig.adWatchUpload(adType,award);
                }
            }
        });
    }

    protected void getPayPalOut(PayPalOutListener listener){
        if (mActivity==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ReportListener iReportConfig : _iReportConfigs.values()) {
                    iReportConfig.getPayPalOut(listener);
                }
            }
        });
    }

    protected void systemSwitch(SystemSwitchListener listener){
        if (mActivity==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ReportListener iReportConfig : _iReportConfigs.values()) {
                    iReportConfig.systemSwitch(listener);
                }
            }
        });
    }

    /**
     * operation_type is "login" or "logout" when called from the foreground and background hook
     * set up in attachBaseContext.
     */
    protected void onlineTime(String operation_type){
        if (mActivity==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ReportListener iReportConfig : _iReportConfigs.values()) {
                    iReportConfig.onlineTime(operation_type);
                }
            }
        });
    }
    /**************************************************   数据上报  ****************************************************/

    protected void login(Activity activity){
        // The guard checks mActivity, but each login module receives the activity passed in.
        if (mActivity==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (LoginListener iLoginConfig : _iLoginConfigs.values()) {
                    iLoginConfig.login(activity);
                }
            }
        });
    }

    protected void pay(Activity activity, String productId, PayType purchaseType, String uid, MoneyType moneyType) {
        if (mActivity==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (PayListener iPayConfig : _iPayConfigs.values()) {
                    iPayConfig.pay(activity,productId,purchaseType,uid,moneyType);
                }
            }
        });
    }

    /**
     * Unlike pay, this uses the activity passed in and has no mActivity guard, so it runs even
     * before initActivity.
     */
    protected void inquire(Activity activity,InquireLisener inquireLisener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (PayListener iPayConfig : _iPayConfigs.values()) {
                    iPayConfig.inquire(activity,inquireLisener);
                }
            }
        });
    }
    /**
     * Sharing goes to the login modules, because they are the ones that implement share.
     */
    protected void share() {
        if (mActivity==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (LoginListener iLoginConfig : _iLoginConfigs.values()) {
                    iLoginConfig.share();
                }
            }
        });
    }

    protected void splashScreen(final Activity activity) {

        // Finds the layout by its resource name "splash_dialog" at runtime, so the host app must
        // ship a layout with that name whose root is a LinearLayout.
        final LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(activity.getResources()
                .getIdentifier("splash_dialog", "layout",
                        activity.getPackageName()), null);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // Adds the navigation bar height when one is shown, so the overlay also covers the bar
        // area. For example, a 2160-pixel display height plus a 126-pixel bar gives a 2286-pixel
        // tall overlay.
        int screenHeight = displayMetrics.heightPixels;
        if(checkDeviceHasNavigationBar(activity)){
            screenHeight += getNavigationBarHeight(activity);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayMetrics.widthPixels, screenHeight);
        activity.addContentView(ll, lp);

        // The Handler uses the calling thread's Looper, so this must be called on a thread that
        // has one, normally the UI thread. After 2000 ms the overlay is only set to GONE; it stays
        // in the view tree.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                ll.setVisibility(View.GONE);
            }

        }, 2000);
    }


    /**
     * 粘贴板复制操作.
     */
    protected void copyClipboard(final Activity activity, final String content){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The clipboard service is fetched on every call and kept in the static field. The
                // new plain-text clip then replaces the current primary clip.
                cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                mClipData = ClipData.newPlainText("", content);
                // 将ClipData内容放到系统剪贴板里
                cm.setPrimaryClip(mClipData);
            }
        });

    }


    protected void googleShop(Activity activity) {
        String packageName = UserData.Instance().getPackageName();
        FloggerPlus.d("packageName: "+ packageName);
        try {
            // The market: scheme, together with setPackage for the Play Store app, opens the store
            // page of the package name held in UserData.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.setPackage("com.android.vending");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            FloggerPlus.d("packageName: "+"跳转失败");
        }
    }


    public void adjustParamsEvent(String eventToken, String eventId, String params){
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            // Each statistics module sits in its own try, so one module that throws, for example
            // on a params string that is not valid JSON, does not stop the calls to the rest.
            try{
                iStatisticsConfig.adjustParamsEvent(eventToken,eventId,params);
            }catch (Exception e){
                FloggerPlus.i("adjust自定义参数，json格式错误");
            }
        }
    }

    /**
     * The pay, user and plain event methods have no try, so an exception from one module stops the
     * loop and reaches the caller.
     */
    public void adjustPayEvent(String eventToken, String orderId, MoneyType moneyType,String currency){
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.adjustPayEvent(eventToken,orderId,moneyType,currency);
        }
    }

    public void adjustUserEvent(String eventToken,String userId){
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.adjustUserEvent(eventToken,userId);
        }
    }


    public void adjustEvent(String eventToken, String eventId){
        for (StatisticsListener iStatisticsConfig : _iStatisticsConfigs.values()) {
            iStatisticsConfig.adjustEvent(eventToken,eventId);
        }
    }


    //获取底部导航栏高度
    private int getNavigationBarHeight(Context context) {
        // getIdentifier looks up the framework dimen by name; the value comes back in pixels for
        // the current display density.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
    //判断设备是否显示底部导航栏,qemu.hw.mainkeys 可覆盖系统配置
    private  boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar flag. getIdentifier returns 0 when
        // that flag is absent, and the default stays false.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // Reads the qemu.hw.mainkeys system property through reflection on the hidden
            // SystemProperties.get. The class object is passed as the receiver, which the call
            // ignores because get is static.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" means hardware keys, so no navigation bar, and "0" forces a bar. Any other
            // value, including an unset property, keeps the resource flag, and so does any
            // reflection failure caught below.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }



}
