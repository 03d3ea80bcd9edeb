/*
 * Exposes static entry points that the game's JavaScript side calls to reach native ads,
 * analytics, billing, device info, remote config and vibration. Most methods log under TAG and
 * then either answer at once from AdsManager, PlatformManager or DeviceInfo, or wrap the work in a
 * Runnable posted to AppState's handler so it runs later on that handler's thread. Each method
 * ending in Callback computes the same value as its plain twin and pushes it back through
 * ExportJavaFunction.CallBackToJS instead of returning it. init marks CurrentActivityHolder as
 * initialized and schedules the overlay dismissal and the StartupManager start.
 */
package bridge;

import utils.VibrateUtils;

import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsFacade;

import com.appsflyer.AppState;
import com.appsflyer.MaxHelper;
import com.appsflyer.ErrorReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdsManager;
import ads.bridge.CurrentActivityHolder;
import platform.PlatformManager;
import startup.StartupManager;
import Strings.StringDecoder;
import utils.AppInfo;
import util.CommonUtil;
import analytics.DeviceInfo;
import utils.OverlayHelper;

/**
 * Every member is static and TAG is the only field, so callers on any thread share nothing here
 * except the singletons the methods reach.
 */
public class JSBridge {
    /**
     * Decoded once when the class loads; every Log call in this class tags its output with this
     * value.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void init(String pRational) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Set on the calling thread before the delayed work is posted, so code that reads the
        // holder sees the flag even before the overlay is dismissed.
        CurrentActivityHolder.getInstance().initialized = true;

        // The work is delayed by 10 ms on AppState's handler rather than run inline, so init
        // returns to the caller before either step happens.
        AppState.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Dismissal and StartupManager.start share one Runnable, so the overlay is always
                // asked to close before startup begins.
                OverlayHelper.getInstance().dismiss();
                StartupManager.getInstance().start();
            }
        }, 10);
    }


    /**
     * on success login
     */
    public static void onLoginSuccess(final String userInfoJson, final String userInfoEncrypt){
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Both strings are handed to AnalyticsFacade unchanged; nothing is parsed or checked here.
        AnalyticsFacade.onLoginSuccess(userInfoJson, userInfoEncrypt);
    }


    /**
     * Answers on the calling thread, unlike the show methods, which defer their work to the
     * handler.
     */
    public static boolean hasRewardedVideoAd(final String pAdUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        return AdsManager.getInstance().hasRewardedVideo(pAdUnitId);
    }


    /**
     * Calls hasRewardedVideo on the handler and discards the boolean, so this method has effect
     * only through whatever hasRewardedVideo does besides answering.
     */
    public static void preLoadRewardedAd(final String pAdUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().hasRewardedVideo(pAdUnitId);
            }
        });
    }

    /**
     * Same check as hasRewardedVideoAd, but the boolean goes to the JS callback under a fixed key
     * instead of being returned.
     */
    public static void hasRewardedVideoCallback(Object callback, final String pAdUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        boolean ret = AdsManager.getInstance().hasRewardedVideo(pAdUnitId);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), ret);
    }


    /**
     * Uses showRewardedVideo with no readiness check and no request log, whereas
     * showRewardedAdImmediate and showRewardedVideoCallback check first and then call showAd.
     */
    public static void showRewardedVideoAd(final String pAdUnitId) {

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().showRewardedVideo(pAdUnitId);
            }
        });

    }

    /**
     * show rewarded ad button exposure.
     **/
    public static void rewardedAdBtnExposure(final String pAdUnitId) {

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Logged on the calling thread at once; no ad is loaded or shown here.
        AdsManager.getInstance().logAdImpression(pAdUnitId);
    }


    /**
     * Returns true only if an ad was ready at the moment of the check; the show itself runs later
     * on the handler, so true does not prove the ad appeared.
     */
    public static boolean showRewardedAdImmediate(final String pAdUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        //Do request before showing
        AdsManager.getInstance().logAdRequest(pAdUnitId);

        // Example: when hasRewardedVideo reports false, the request has already been logged but
        // nothing is posted and false is returned.
        if (AdsManager.getInstance().hasRewardedVideo(pAdUnitId)) {
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdsManager.getInstance().showAd(pAdUnitId);
                }
            });
            return true;
        }

        return false;
    }


    public static void showRewardedVideoCallback(Object callback, final String pAdUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        //Do request before showing
        AdsManager.getInstance().logAdRequest(pAdUnitId);

        // The readiness result reaches JS before the show is posted, so the script learns the
        // outcome even though display happens later.
        boolean ret = AdsManager.getInstance().hasRewardedVideo(pAdUnitId);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), ret);
        // A show is posted only when the check passed; on false the JS side has been told and
        // nothing else happens.
        if(ret) {
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdsManager.getInstance().showAd(pAdUnitId);
                }
            });
        }
    }


    public static boolean hasInterstitialAd(final String pAdUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Synchronous passthrough; the interstitial show is posted separately in
        // showInterstitialAd without a readiness check.
        return AdsManager.getInstance().hasInterstitialAd(pAdUnitId);
    }


    public static void hasInterstitialAdCallback(Object callback, final String pAdUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        boolean ret = AdsManager.getInstance().hasInterstitialAd(pAdUnitId);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), ret);
    }


    public static void showInterstitialAd(final String pAdUnitId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AppState.getHandler().post(new Runnable() {

            @Override
            public void run() {
                AdsManager.getInstance().showInterstitialAd(pAdUnitId);
            }
        });
    }


    /**
     * position is passed unchanged to AdsManager; its meaning is defined there.
     */
    public static void showBannerAd(final int position) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().showBannerAd(position);
            }
        });
    }


    public static void dismissBannerAd() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Maps to hideBannerAd; the banner is hidden, not destroyed, as far as this call
                // shows.
                AdsManager.getInstance().hideBannerAd();
            }
        });
    }

    public static void logEvent(final String pEventId) {
        // Defaults highUserAct to false.
        logEvent(pEventId, false);
    }

    public static void logEvent(final String pEventId, boolean highUserAct) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + pEventId + StringDecoder.decode(new byte[]{}, "") + highUserAct);
        // An event id equal to this fixed decoded value is dropped without reaching analytics.
        if (StringDecoder.decode(new byte[]{}, "").equals(pEventId)) {
            return;
        }

        // Every event logged this way carries the integer value 1, so it behaves as a plain count.
        AnalyticsFacade.logIntEventEx(pEventId, 1, highUserAct);
    }


    public static void logEventStatus(final String pEventId, final String pStatus) {
        // Defaults highUserAct to false.
        logEventStatus(pEventId, pStatus, false);
    }


    public static void logEventStatus(final String pEventId, final String pStatus, boolean highUserAct) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + pEventId + StringDecoder.decode(new byte[]{}, "") + pStatus + StringDecoder.decode(new byte[]{}, "") + highUserAct);
        // Same id filter as logEvent; a matching id returns before the status is sent.
        if (StringDecoder.decode(new byte[]{}, "").equals(pEventId)) {
            return;
        }

        AnalyticsFacade.logStringEventEx(pEventId, pStatus, highUserAct);
    }


    public static void logEventNormal(final String pEventId, final String jsonVal) {
        // Defaults highUserAct to false.
        logEventNormal(pEventId, jsonVal, false);
    }


    public static void logEventNormal(final String pEventId, final String jsonVal, boolean highUserAct) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + pEventId + StringDecoder.decode(new byte[]{}, "") + highUserAct);

        // A null or empty JSON string is rejected with an error log and nothing is sent; the event
        // id itself is not checked.
        if (TextUtils.isEmpty(jsonVal)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Any exception from the facade, such as bad JSON, is printed and swallowed so it never
        // propagates back to the JS caller.
        try {
            AnalyticsFacade.logJsonStringEventEx(pEventId, jsonVal, highUserAct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEventNormal(final String pEventId, Map<String, Object> map) {
      // Defaults highUserAct to false.
      logEventNormal(pEventId, map, false);
    }

    public static void logEventNormal(final String pEventId, Map<String, Object> map, boolean highUserAct) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + pEventId + StringDecoder.decode(new byte[]{}, "") + highUserAct);

        // Unlike the string overload, there is no emptiness check and no try block, so a null map
        // or a facade exception goes straight to AnalyticsFacade and the caller.
        AnalyticsFacade.logMapEventEx(pEventId, map, highUserAct);
    }


    public static void setLogDebug(boolean debug) {
        // Only writes the flag to the log.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + debug);
    }


    public static void reportError(final String errorInfo) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Forwarded on the calling thread to ErrorReporter without any formatting.
        ErrorReporter.reportError(errorInfo);
    }


    public static void onEvent(final String eventName) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // MobclickAgent calls are posted to the handler and use the application context from
        // AppState, not an activity.
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppState.getContext(), eventName);
            }
        });
    }

    public static void onEvent(final String eventName, final String value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppState.getContext(), eventName, value);
            }
        });
    }

    public static void onEventMap(final String eventName, final String msg) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Parsed on the calling thread; only the resulting map is captured by the Runnable.
        final Map<String, String> map = CommonUtil.parseJsonStrToMap(msg);

        // If parsing yields null the whole event is dropped, unlike onEventValue, which still
        // sends it with an empty map.
        if (map != null) {
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(AppState.getContext(), eventName, map);
                }
            });
        }
    }

    public static void onEventMap(final String eventName, final Map<String, String> map) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // A null map drops the event silently.
        if (map != null) {
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(AppState.getContext(), eventName, map);
                }
            });
        }
    }

    public static void onEventValue(final String eventId, final String msg, final int value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        Map<String, String> map = CommonUtil.parseJsonStrToMap(msg);

        if (map == null) {
            // 事件传过来的参数及时参数有问题，也要打点，只是没带参数
            map = new HashMap<>();
        }
        // Because a null parse result was replaced above, the map overload always receives a
        // non-null map from this path and always posts the event.
        onEventValue(eventId, map, value);

    }

    public static void onEventValue(final String eventName, final Map<String, String> map, final int value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Callers passing the map directly can still get a null map dropped here.
        if (map != null) {
            AppState.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEventValue(AppState.getContext(), eventName, map, value);
                }
            });
        }
    }

    public static void gameLog(final String msg) {
        // The game's message becomes the log text verbatim at verbose level.
        Log.v(TAG, msg);
    }


    //=======================谷歌支付接口====================================

    public static boolean isBillingInitSuccess() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Synchronous query; billing setup itself happens elsewhere in PlatformManager.
        return PlatformManager.getInstance().isBillingInitSuccess();
    }


    public static void isBillingInitSuccessCallback(Object callback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        boolean ret = PlatformManager.getInstance().isBillingInitSuccess();

        // Same check as isBillingInitSuccess, delivered to the JS callback.
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), ret);
    }


    public static void launchBillingFlow(String productId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + productId);

        // Runs on the calling thread; the product id is also appended to the verbose log.
        PlatformManager.getInstance().launchBillingFlow(productId);
    }


    public static void consumeBillingIapPurchase(final String purchaseToken) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + purchaseToken);

        // The purchase token is appended to the verbose log before being passed on.
        PlatformManager.getInstance().consumeBillingIapPurchase(purchaseToken);
    }


    public static boolean isNetworkAvailable() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Uses the application context from AppState; answered on the calling thread.
        return DeviceInfo.isNetworkAvailable(AppState.getContext());
    }


    public static void isNetworkAvailableCallback(Object callback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        boolean ret = DeviceInfo.isNetworkAvailable(AppState.getContext());
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), ret);
    }


    public static String countryLanguageCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Reads the locale from the resources configuration, which can differ from
        // Locale.getDefault used by countryCode.
        String lang = AppState.getContext().getResources().getConfiguration().locale.toString();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + lang);

        // A null or empty locale string skips the rewrite and is returned as read.
        if (!TextUtils.isEmpty(lang)) {
            // The string is normalized with one replace before splitting on a fixed separator.
            lang = lang.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] subs = lang.split(StringDecoder.decode(new byte[]{}, ""));
            // Only when the split yields more than two parts are the first two rejoined; one or
            // two parts leave the replaced string as it is.
            if (subs.length > 2) {
                lang = subs[0] + StringDecoder.decode(new byte[]{}, "") + subs[1];
            }
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + lang);
        return lang;
    }


    public static void countryLanguageCodeCallback(Object callback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Reuses countryLanguageCode, so its logs also appear for each callback call.
        String lang = countryLanguageCode();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), lang);
    }


    public static String countryCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Taken from the default locale, which may be empty when the locale has no country.
        String country = Locale.getDefault().getCountry();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + country);

        return country;
    }


    public static void countryCodeCallback(Object callback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        String country = countryCode();

        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), country);
    }

    public static String ipCountryCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The IP-based country comes from PlatformManager and may differ from the locale country
        // above.
        String country = PlatformManager.getInstance().getIpCountryCode();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + country);

        return country;
    }

    public static void ipCountryCodeCallback(Object callback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Queries PlatformManager directly rather than through ipCountryCode, so only the entry
        // log is written.
        String country = PlatformManager.getInstance().getIpCountryCode();

        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), country);
    }

    public static double serverTimeMillis() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // The timestamp widens to double, the numeric type JavaScript uses, while
        // serverTimeMillisLong returns it as long.
        return PlatformManager.getInstance().getTimestamp();
    }

    public static long serverTimeMillisLong() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        return PlatformManager.getInstance().getTimestamp();
    }

    public static void serverTimeMillisCallback(Object callback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Stored as long, so the callback receives the integral millisecond value.
        long time = PlatformManager.getInstance().getTimestamp();

        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), time);
    }

    public static void showMediationDebugger() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Any exception from the debugger, for example with no current activity, is printed and
        // swallowed.
        try {
            MaxHelper.showMediationDebugger(CurrentActivityHolder.getInstance().activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //震动接口
    public static void vibrateOneShot(final int duration, final int amplitude) {
        // duration and amplitude go unchanged to VibrateUtils; their units and ranges are set
        // there.
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrate(AppState.getContext(), duration, amplitude);
            }
        });
    }

    /**
     * The pattern stays a JSON string here and is parsed inside VibrateUtils on the handler
     * thread.
     */
    public static void vibrateWaveform(final String jsonPattern, final int repeat) {
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrateFromJson(AppState.getContext(), jsonPattern, repeat);
            }
        });
    }

    public static void vibrateCancel() {
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Posted like the start calls, so a cancel queued after a vibrate runs after it on
                // the same handler.
                VibrateUtils.cancel(AppState.getContext());
            }
        });
    }

    /**
     * 传递pMax埋点配置
     * @param jsonObject
     */
    public static void pMaxGetConfig(final String jsonObject) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Starts empty, so setEnabledIds is still called with an empty list when the JSON cannot
        // be read.
        List<Integer> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonObject);
            byte[] bs = new byte[]{80, 14, 90, 87, 104, 10, 87, 18};
            // The array is looked up under a fixed decoded key; a missing key throws and ends
            // parsing.
            JSONArray jsonArray = json.getJSONArray(StringDecoder.decode(bs, ""));
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.get(i);
                // Each element is unboxed to int; a non-integer element throws and stops the loop,
                // keeping the elements already added, e.g. [3, 7, "x"] yields [3, 7].
                list.add((int)obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so PlatformManager always receives a list, full or partial.
        PlatformManager.getInstance().setEnabledIds(list);
    }

    /**
     * 创建pMax埋点对象
     */
    public static void pMaxCreate(final int bit, final String pMaxKey, final String classify) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // Exceptions from PlatformManager are printed and swallowed so none reaches the JS
            // caller.
            PlatformManager.getInstance().pMaxCreate(bit, pMaxKey, classify);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stuffCreate(final int size, final String value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // size and value map onto PlatformManager.logEventWithValue; failures are only
            // printed.
            PlatformManager.getInstance().logEventWithValue(size, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查询已购记录接口
    public static void queryPurchases() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The results are not returned here; PlatformManager handles them.
        PlatformManager.getInstance().queryPurchases();
    }

    // 查询订单历史记录接口
    public static void orderHistory(String productId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        PlatformManager.getInstance().queryOrderHistory(productId);
    }

    // 设置用户属性orderId
    public static void updateOrderState(String orderId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The order id is passed to setUserProperty as the property value.
        PlatformManager.getInstance().setUserProperty(orderId);
    }

    // 打开google play应用，包名为空时使用本应用包名
    public static void openAppInPlay(final String packageName) {
        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String pkName = packageName;
                // The empty check runs inside the Runnable, so a null or empty name falls back to
                // this app's own package.
                if (TextUtils.isEmpty(pkName)) {
                    pkName = AppInfo.getPackageName(AppState.getContext());
                }
                // The referrer from PlatformManager is passed along with the package name and
                // current activity.
                CommonUtil.startMarket(CurrentActivityHolder.getInstance().activity, pkName, PlatformManager.getInstance().getReferrer());
            }
        });

    }

    public static boolean getEnableFunc(String boolMark) {
        // Synchronous passthrough to PlatformManager's switch lookup.
        return PlatformManager.getInstance().getEnableFunc(boolMark);
    }

    public static boolean getBooleanValue(String name, boolean def) {
        // def is what PlatformManager returns when it has no value for name.
        return PlatformManager.getInstance().getBooleanValue(name, def);
    }

    public static float getNumberValue(String name, float def) {
        return PlatformManager.getInstance().getNumberValue(name, def);
    }

    public static String getStringValue(String name, String def) {
        return PlatformManager.getInstance().getStringValue(name, def);
    }

    // 悬浮入口广告
    public static void adFlyShowIconAd(final String placementId, final int width, final int height, final int left, final int top, final boolean dynamic) {

        // Only the placement id is logged; the size and position values pass straight to
        // AdsManager.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().adFlyShowIconAd(placementId, width, height, left, top, dynamic);
            }
        });
    }

    public static void adFlyHideIconAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().adFlyHideIconAd(placementId);
            }
        });
    }

    public static void okSpinLoadIconAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().okSpinLoadIconAd(placementId);
            }
        });
    }

    public static boolean okSpinIsIconReady(final String iconId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + iconId);

        // Checked on the calling thread and the result is logged before returning.
        boolean res = AdsManager.getInstance().okSpinIsIconReady(iconId);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + res);
        return res;
    }

    public static void okSpinShowIconAd(final String placementId, final int width, final int height, final int left, final int top) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().okSpinShowIconAd(placementId, width, height, left, top);
            }
        });
    }

    public static void okSpinHideIconAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().okSpinHideIconAd(placementId);
            }
        });
    }

    public static boolean okSpinIsInteractiveReady(final String iconId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + iconId);
        // Unlike okSpinIsIconReady, the result is returned without being logged.
        return AdsManager.getInstance().okSpinIsInteractiveReady(iconId);
    }

    public static void okSpinOpenInteractive(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().okSpinOpenInteractive(placementId);
            }
        });
    }


    public static void torroNoShowIconAd(final String placementId, int width, int height, int left, int top) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // width, height, left and top are captured by the Runnable and forwarded
                // unchanged.
                AdsManager.getInstance().torroNoShowIconAd(placementId,  width, height, left, top);
            }
        });
    }

    public static void torroNoHideIconAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);

        AppState.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().torroNoHideIconAd(placementId);
            }
        });

    }

    /**
     * 转发事件埋点的数据
     */
    public static void forwardEvent(String scene, String identify, Object callback) {
        // Passes the callback object straight to MaxHelper without logging or posting, so it runs
        // on the calling thread.
        MaxHelper.logEvent(scene, identify, callback);
    }
}
