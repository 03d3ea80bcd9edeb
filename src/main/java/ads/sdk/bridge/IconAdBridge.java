package ads.sdk.bridge;

import android.app.Activity;
import android.app.Application;

import utils.DebugLog;
import config.SdkContext;

import ads.AdFlyManager;
import okspin.SpinManager;
import ads.interactive.TorroNoSdk;
import ads.icon.IconAdManager;
import admanager.RewardedAdManager;
import adapi.RewardedAdListener;
import Strings.StringDecoder;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class IconAdBridge {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Khởi tạo SDK cho cả video và icon
     * @param app truyền vào instance hiện tại
     * @param sdkIds chứa các giá trị dùng để khởi tạo AdFly, OkSpin và TorroNo
     */
    public static void initSdk(Application app, Map<String, String> sdkIds, boolean isStaging) {
        SdkContext.init(app, isStaging);
        RewardedAdManager.getInstance().init();
        IconAdManager.getInstance().init();
        if (sdkIds != null) {
            String adflyAppId = sdkIds.get(StringDecoder.decode(new byte[]{}, ""));
            String adflyAppKey = sdkIds.get(StringDecoder.decode(new byte[]{}, ""));
            String bannerUnitId = sdkIds.get(StringDecoder.decode(new byte[]{}, ""));

            String okSpinAppId = sdkIds.get(StringDecoder.decode(new byte[]{}, ""));

            String torroNoAppId = sdkIds.get(StringDecoder.decode(new byte[]{}, ""));
            String torroNoAppKey = sdkIds.get(StringDecoder.decode(new byte[]{}, ""));
            AdFlyManager.getInstance().initialize(app, adflyAppId, adflyAppKey, bannerUnitId);
            SpinManager.getInstance().init(app, okSpinAppId);
            TorroNoSdk.getInstance().initSdk(app, torroNoAppId, torroNoAppKey);
            DebugLog.v(TAG,StringDecoder.decode(new byte[]{}, "")+adflyAppId+StringDecoder.decode(new byte[]{}, "")+adflyAppKey+StringDecoder.decode(new byte[]{}, "")+okSpinAppId+StringDecoder.decode(new byte[]{}, "")+torroNoAppId+StringDecoder.decode(new byte[]{}, "")+torroNoAppKey);
        }
    }

    /**
     * Khởi tạo các SDK AdFly, OkSpin và TorroNo với Activity hiện tại
     * @param activity truyền vào Activity hiện tại
     */
    public static void init(Activity activity) {
        AdFlyManager.getInstance().init(activity);
        SpinManager.getInstance().init(activity);
        TorroNoSdk.getInstance().init(activity);
    }

    /**
     * Gửi về SDK quảng cáo video danh sách sự kiện dạng JSON.
     * 
     * @param jsonArray danh sách sự kiện
     */
    public static void loadAds(JSONArray jsonArray) {
        RewardedAdManager.getInstance().loadAds(jsonArray);
    }

    /**
     * Gửi về SDK quảng cáo icon danh sách sự kiện dạng JSON.
     * 
     * @param jsonArray danh sách sự kiện
     */
    public static void setIconConfig(JSONArray jsonArray) {
        IconAdManager.getInstance().parseConfig(jsonArray);
    }

    /**
     * Gửi về SDK quảng cáo video danh sách sự kiện.
     * 
     * @param eventList danh sách sự kiện
     */
    @Deprecated
    public static void loadAdList(List<Map<String, Object>> ads) {
        RewardedAdManager.getInstance().loadAds(ads);
    }

    /**
     * Hàm dùng để kiểm tra xem SDK đã có video quảng cáo phục vụ ở sự kiện eventName chưa.
     * 
     * @param eventName String tên sự kiện cần hiển thị video quảng cáo
     * @return boolean true nếu có video phù hợp để hiển thị và ngược lại
     */
    public static boolean hasRewardedVideoAd(String eventName) {
        return RewardedAdManager.getInstance().hasRewardedVideo(eventName);
    }

    /**
     * Hàm dùng để hiển thị video quảng cáo.
     * 
     * @param eventName String tên sự kiện cần hiển thị video quảng cáo
     */
    public static void showRewardedVideoAd(String eventName) {
        RewardedAdManager.getInstance().showRewardedVideo(eventName);
    }

    /**
     * Hàm dùng để thiết lập callback trả về các ad event cho sự kiện quảng cáo video.
     * 
     * @param callback callback sự kiện
     */
    public static void setCallback(RewardedAdListener callback) {
        RewardedAdManager.getInstance().setListener(callback);
    }

    /**
     * Hàm dùng để hiển thị icon quảng cáo AdFly.
     */
    public static void adFlyShowIconAd(String placement, int width, int height, int x, int y, boolean reload) {
        IconAdManager.getInstance().adFlyShowIconAd(placement, width, height, x, y, reload);
    }

    public static void adFlyHideIconAd(String placement) {
        IconAdManager.getInstance().adFlyHideIconAd(placement);
    }

    // OkSpin
    public static void okSpinLoadIconAd(String placement) {
        IconAdManager.getInstance().okSpinLoadIconAd(placement);
    }

    public static boolean okSpinIsIconReady(String placement) {
        return IconAdManager.getInstance().okSpinIsIconReady(placement);
    }

    public static void okSpinShowIconAd(String placement, int width, int height, int x, int y) {
        IconAdManager.getInstance().okSpinShowIconAd(placement, width, height, x, y);
    }

    public static void okSpinHideIconAd(String placement) {
        IconAdManager.getInstance().okSpinHideIconAd(placement);
    }

    public static boolean okSpinIsInteractiveReady(String placement) {
        return IconAdManager.getInstance().okSpinIsInteractiveReady(placement);
    }

    public static void okSpinOpenInteractive(String placement) {
        IconAdManager.getInstance().okSpinOpenInteractive(placement);
    }

    // TorroNo
    public static void torroNoShowIconAd(String placement, int width, int height, int x, int y) {
        IconAdManager.getInstance().torroNoShowIconAd(placement, width, height, x, y);
    }

    public static void torroNoHideIconAd(String placement) {
        IconAdManager.getInstance().torroNoHideIconAd(placement);
    }

}
