package ads.sdk.bridge;

import android.app.Activity;
import android.app.Application;

import utils.DebugLog;
import config.SdkContext;

import ads.AdFlyManager;
import CalsaRen.SpinManager;
import ads.interactive.TorroNoSdk;
import ads.rewardedvideo.IconAdManager;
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
     * @param unityIds chứa các giá trị dùng để khởi tạo AdFly, OkSpin và TorroNo
     */
    public static void initSdk(Application app, Map<String, String> unityIds, boolean isStaging) {
        SdkContext.init(app, isStaging);
        RewardedAdManager.getInstance().init();
        IconAdManager.getInstance().init();
        if (unityIds != null) {
            String adflyAppId = unityIds.get(StringDecoder.decode(new byte[]{}, ""));
            String adflyAppKey = unityIds.get(StringDecoder.decode(new byte[]{}, ""));
            String bannerUnitId = unityIds.get(StringDecoder.decode(new byte[]{}, ""));

            String okSpinAppId = unityIds.get(StringDecoder.decode(new byte[]{}, ""));

            String torroNoAppId = unityIds.get(StringDecoder.decode(new byte[]{}, ""));
            String torroNoAppKey = unityIds.get(StringDecoder.decode(new byte[]{}, ""));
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
    public static void sendEvents(JSONArray jsonArray) {
        RewardedAdManager.getInstance().loadAds(jsonArray);
    }

    /**
     * Gửi về SDK quảng cáo icon danh sách sự kiện dạng JSON.
     * 
     * @param jsonArray danh sách sự kiện
     */
    public static void sendIconEvents(JSONArray jsonArray) {
        IconAdManager.getInstance().parseConfig(jsonArray);
    }

    /**
     * Gửi về SDK quảng cáo video danh sách sự kiện.
     * 
     * @param eventList danh sách sự kiện
     */
    @Deprecated
    public static void sendEventList(List<Map<String, Object>> eventList) {
        RewardedAdManager.getInstance().loadAds(eventList);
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
    public static void adFlyShowIconAd(String unityId, int x, int y, int size, int autoClose, boolean isoncall) {
        IconAdManager.getInstance().adFlyShowIconAd(unityId, x, y, size, autoClose, isoncall);
    }

    public static void adFlyHideIconAd(String unityId) {
        IconAdManager.getInstance().adFlyHideIconAd(unityId);
    }

    // OkSpin
    public static void okSpinLoadIconAd(String unityId) {
        IconAdManager.getInstance().okSpinLoadIconAd(unityId);
    }

    public static boolean okSpinIsIconReady(String unityId) {
        return IconAdManager.getInstance().okSpinIsIconReady(unityId);
    }

    public static void okSpinShowIconAd(String unityId, int x, int y, int gravity, int autoClose) {
        IconAdManager.getInstance().okSpinShowIconAd(unityId, x, y, gravity, autoClose);
    }

    public static void okSpinHideIconAd(String unityId) {
        IconAdManager.getInstance().okSpinHideIconAd(unityId);
    }

    public static boolean okSpinIsInteractiveReady(String unityId) {
        return IconAdManager.getInstance().okSpinIsInteractiveReady(unityId);
    }

    public static void okSpinOpenInteractive(String unityId) {
        IconAdManager.getInstance().okSpinOpenInteractive(unityId);
    }

    // TorroNo
    public static void torroNoShowIconAd(String unityId, int x, int y, int w, int h) {
        IconAdManager.getInstance().torroNoShowIconAd(unityId, x, y, w, h);
    }

    public static void torroNoHideIconAd(String unityId) {
        IconAdManager.getInstance().torroNoHideIconAd(unityId);
    }

}
