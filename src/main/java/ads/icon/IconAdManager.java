/*
 * Routes icon and interactive ad requests to three ad SDK singletons, and gates some of them on
 * per-platform time windows read from a JSON config. init registers listeners on SpinManager and
 * TorroNoSdk whose callbacks forward clicks to whichever window objects parseConfig has built.
 * parseConfig leaves at most one PreferenceStoreAlt and one PreferenceStore, each given a start
 * and end time, and calls show on them when the SDK context is enabled. The okSpin and torroNo
 * show and open methods return early only while the matching object exists and reports not ready.
 */
package ads.icon;

import android.text.TextUtils;
import android.util.Log;

import com.torrono.sdk.statics.ErrorCode;
import com.spin.ok.gp.utils.Error;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdFlyManager;
import config.SdkContext;
import ads.interactive.InteractiveListener;
import ads.interactive.TorroNoSdk;
import storage.PreferenceStoreAlt;
import storage.PreferenceStore;
import okspin.SpinCallback;
import okspin.SpinManager;
import Strings.StringDecoder;

public class IconAdManager {

    /**
     * Created eagerly at class load, so getInstance always returns this same object.
     */
    private static final IconAdManager INSTANCE = new IconAdManager();

    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    public static IconAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checked only after the config loop in parseConfig, so the window objects are built even when
     * show is skipped.
     */
    private boolean canShowAds() {
        return SdkContext.isEnabled();
    }

    /**
     * Null until parseConfig matches its platform, then replaced on each later match; the null
     * checks below treat null as no restriction.
     */
    private PreferenceStoreAlt iconAd = null;
    /**
     * Same life cycle as iconAd; read by the TorroNo click callback and by torroNoShowIconAd.
     */
    private PreferenceStore storeAd = null;

    /**
     * The listeners read iconAd and storeAd when each callback fires, not when init runs, so init
     * may run before or after parseConfig.
     */
    public void init() {
        SpinManager.getInstance().setListener(new SpinCallback() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed(Error error) {

            }

            @Override
            public void onInteractiveOpen(String scene) {
                // An interactive open counts as a click for the icon window object; the other Spin
                // callbacks are empty.
                if(iconAd != null) iconAd.onClicked();
            }

            @Override
            public void onInteractiveClose(String scene) {

            }

            @Override
            public void onInteractiveOpenFailed(String scene, Error error) {

            }

            @Override
            public void onIconLoadFailed(String scene, Error error) {

            }

            @Override
            public void onIconReady(String scene) {

            }

            @Override
            public void onIconClick(String scene) {

            }

            @Override
            public void onIconShowFailed(String scene, Error error) {

            }

            @Override
            public void onOfferWallOpen(String scene) {

            }

            @Override
            public void onOfferWallClose(String scene) {

            }

            @Override
            public void onOfferWallOpenFailed(String scene, Error error) {

            }
        });

        TorroNoSdk.getInstance().setListener(new InteractiveListener() {
            @Override
            public void onAdLoadSuccess(String scene) {

            }

            @Override
            public void onAdLoadFail(ErrorCode errorCode, String message) {

            }

            @Override
            public void onAdExposure(String scene) {

            }

            @Override
            public void onAdClick(String scene) {
                // Only TorroNo clicks reach storeAd; load, exposure and close events are ignored.
                if(storeAd != null) storeAd.onClicked();
            }

            @Override
            public void onAdClose(String scene) {

            }
        });

    }

    public void parseConfig(JSONArray configs) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if(configs != null && configs.length() > 0) {
            for(int i = 0; i < configs.length(); i++) {
                JSONObject ele = configs.optJSONObject(i);
                String adPlatform = StringDecoder.decode(new byte[]{}, "");
                // -1 remains whenever a time key is absent or its value cannot be parsed.
                int startTime = -1, endTime = -1;
                try {
                    Object adPlatformObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
                    if(adPlatformObj != null) {
                        adPlatform = adPlatformObj.toString();
                    }
                    Object startTimeObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
                    if(startTimeObj != null) {
                        try {
                            // Parsed as a double and then truncated, so 3600.9 or the string
                            // "3600.9" becomes 3600, and values beyond int range clamp to
                            // Integer.MAX_VALUE; non-numeric text leaves -1 through the empty
                            // catch.
                            startTime = (int) Double.parseDouble(startTimeObj.toString());
                        } catch (Exception e) {}
                    }
                    Object endTimeObj = ele.opt(StringDecoder.decode(new byte[]{}, ""));
                    if(endTimeObj != null) {
                        try {
                            endTime = (int) Double.parseDouble(endTimeObj.toString());
                        } catch (Exception e) {}
                    }
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adPlatform + StringDecoder.decode(new byte[]{}, "") + startTime + StringDecoder.decode(new byte[]{}, "") + endTime);
                } catch (Exception e) {}

                // A later element with the same platform builds a new object that replaces the
                // earlier one, so the last match wins; elements matching neither platform are
                // skipped.
                if(TextUtils.equals(adPlatform, StringDecoder.decode(new byte[]{}, ""))) {
                    iconAd = new PreferenceStoreAlt(SdkContext.getContext(), adPlatform);
                    iconAd.setStartTime(startTime);
                    iconAd.setEndTime(endTime);
                } else if(TextUtils.equals(adPlatform, StringDecoder.decode(new byte[]{}, ""))) {
                    storeAd = new PreferenceStore(SdkContext.getContext(), adPlatform);
                    storeAd.setStartTime(startTime);
                    storeAd.setEndTime(endTime);
                }
            }
        }
        // Runs after the whole array is read, and also on objects kept from an earlier call when
        // this array is null or empty.
        if(canShowAds()) {
            if(iconAd != null) {
                iconAd.show();
            }
            if(storeAd != null) {
                storeAd.show();
            }
        }
    }

    /**
     * AdFly requests pass straight through with no window check.
     */
    public void adFlyShowIconAd(String adId, int width, int height, int x, int y, boolean reload) {
        AdFlyManager.getInstance().showInteractiveAd(adId, width, height, x, y, reload);
    }

    public void adFlyHideIconAd(String adId) {
        AdFlyManager.getInstance().hideInteractiveAd(adId);
    }

    /**
     * Loading and readiness queries are never gated by iconAd.
     */
    public void okSpinLoadIconAd(String adId) {
        SpinManager.getInstance().loadIcon(adId);
    }

    public boolean okSpinIsIconReady(String adId) {
        return SpinManager.getInstance().isIconReady(adId);
    }

    public void okSpinShowIconAd(String adId, int width, int height, int x, int y) {
        // Only a built but not-ready object blocks; if parseConfig never matched this platform,
        // showIcon always runs.
        if(iconAd != null && !iconAd.isReady()) return;
        SpinManager.getInstance().showIcon(adId, width, height, x, y);
    }

    public void okSpinHideIconAd(String adId) {
        SpinManager.getInstance().hideIcon(adId);
    }

    public boolean okSpinIsInteractiveReady(String adId) {
        return SpinManager.getInstance().isInteractiveReady(adId);
    }

    public void okSpinOpenInteractive(String adId) {
        // Applies the same iconAd gate to interactive opens as to icon shows.
        if(iconAd != null && !iconAd.isReady()) return;
        SpinManager.getInstance().openInteractive(adId);
    }

    public void torroNoShowIconAd(String adId, int width, int height, int x, int y) {
        // Gated by storeAd in the same way iconAd gates the okSpin calls.
        if(storeAd != null && !storeAd.isReady()) return;
        TorroNoSdk.getInstance().showAd(adId, width, height, x, y);
    }

    /**
     * Hiding is never gated, so an ad shown earlier can still be removed outside its window.
     */
    public void torroNoHideIconAd(String adId) {
        TorroNoSdk.getInstance().hideAd(adId);
    }
}
