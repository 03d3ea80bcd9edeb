/*
 * Singleton that wraps the OkSpin SDK for one app. init(Application) starts the SDK once and
 * registers an SDK listener that logs, reports icon clicks and interactive opens to analytics, and
 * forwards every event to the SpinCallback given to setListener. init(Activity) supplies the host
 * activity; showIcon adds a transparent full-screen overlay to it and places SDK icon views there,
 * caching them by id until hideIcon detaches them. The expected order is init(Application), then
 * onInitSuccess (which sets the initialized flag), then loadIcon and showIcon, with init(Activity)
 * called before showIcon.
 */
package okspin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import analytics.AnalyticsFacade;

import com.spin.ok.gp.OkSpin;
import com.spin.ok.gp.utils.Error;

import Strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class SpinManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static SpinManager instance = null;
    /**
     * Set by init(Application) from the app's debuggable flag; it gates only logDebug output,
     * while most logging calls Log.v directly.
     */
    private boolean debugEnabled = false;
    /**
     * Becomes true only inside the SDK's onInitSuccess callback, not when initSDK is called;
     * loadIcon and showIcon return silently until then.
     */
    private boolean initialized = false;
    /**
     * May be null; every forwarding handler checks it, so events arriving before setListener are
     * not forwarded but are still logged or reported.
     */
    private SpinCallback listener = null;
    /**
     * Host activity from init(Activity); showIcon does nothing while it is null.
     */
    private Activity mActivity = null;
    /**
     * Overlay added to the activity on the first showIcon that finds an activity, then reused by
     * later calls; nothing here removes it.
     */
    private FrameLayout container = null;
    private String lastIconId = "";
    /**
     * Icon views keyed by id, so repeated showIcon calls move the same view instead of asking the
     * SDK again; hideIcon drops the entry.
     */
    private Map<String, View> iconViews = new HashMap<>();
    private SpinManager()
    {
    }
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SpinManager getInstance()
    {
        if(instance == null)
        {
            instance = new SpinManager();
        }
        return instance;
    }
    private void logDebug(String tag, String msg)
    {
        if(debugEnabled)
        {
            Log.v(tag, msg);
        }
    }

    private int dip2px(Context context, float dpValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True when the app is built debuggable, tested through the FLAG_DEBUGGABLE bit of its
     * ApplicationInfo flags.
     */
    private boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));

            if (connMgr == null) {
                return false;
            }
            NetworkInfo networkInfo = connMgr
                    .getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            } else if (!networkInfo.isAvailable()) {
                return false;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Network[] networks = connMgr.getAllNetworks();
                    NetworkInfo networkInfo2;
                    for (Network network : networks) {
                        networkInfo2 = connMgr.getNetworkInfo(network);
                        if (networkInfo2 != null
                                && networkInfo2.getType() != ConnectivityManager.TYPE_VPN
                                && networkInfo2.getState().equals(
                                NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                } else {
                    NetworkInfo[] networksInfos = connMgr.getAllNetworkInfo();
                    if (networksInfos == null) {
                        return false;
                    } else {
                        for (NetworkInfo info : networksInfos) {
                            if (info.isConnected()) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private Activity getActivity()
    {
        return mActivity;
    }

    /**
     * An empty or rejected id, or an SDK that is already initialized, returns before the listener
     * is registered, so a second call never replaces the first listener. Initialization finishes
     * asynchronously and is signalled through onInitSuccess or onInitFailed.
     */
    public void init(android.app.Application mApplication, String appLisenceId)
    {
        if(TextUtils.isEmpty(appLisenceId) || TextUtils.equals(appLisenceId, StringDecoder.decode(new byte[]{}, "")))
        {
            return;
        }
        debugEnabled = isDebug(mApplication);
        if(!OkSpin.isInit())
        {
            OkSpin.initSDK(appLisenceId);
        }
        else
        {
            return;
        }
        // The listener is set after initSDK; each handler logs or reports, then forwards to the
        // app's SpinCallback when one is set.
        OkSpin.setListener(new OkSpin.SpinListener() {
            @Override
            public void onInitSuccess() {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // The flag is set before forwarding, so the app's onInitSuccess can call loadIcon
                // or showIcon right away.
                initialized = true;
                if(listener!=null)
                {
                    listener.onInitSuccess();
                }
            }

            @Override
            public void onInitFailed(Error error) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+error.getMsg());
                if(listener!=null)
                {
                    listener.onInitFailed(error);
                }
            }

            @Override
            public void onIconReady(String icon_id) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+icon_id);
                if(listener!=null)
                {
                    listener.onIconReady(icon_id);
                }
            }

            @Override
            public void onIconLoadFailed(String icon_id, Error error) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+error.getMsg()+icon_id);
                if(listener!=null)
                {
                    listener.onIconLoadFailed(icon_id, error);
                }
            }

            @Override
            public void onIconShowFailed(String icon_id, Error error) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+error.getMsg()+icon_id);
                if(listener!=null)
                {
                    listener.onIconShowFailed(icon_id, error);
                }
            }

            @Override
            public void onIconClick(String icon_id) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // Reports the click to analytics with the icon id as label and again as the last
                // argument; value is 0, and product name and sku are empty.
                reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), icon_id, StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),0, "", "",StringDecoder.decode(new byte[]{}, ""),icon_id);
                if(listener!=null)
                {
                    listener.onIconClick(icon_id);
                }
            }

            @Override
            public void onInteractiveOpen(String id) {
                // Uses logDebug, so unlike the icon handlers this message appears only in
                // debuggable builds.
                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                // Same report shape as an icon click, with the interactive id in the label and
                // last positions.
                reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), id, StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),0, "", "",StringDecoder.decode(new byte[]{}, ""),id);
                if(listener!=null)
                {
                    listener.onInteractiveOpen(id);
                }
            }

            @Override
            public void onInteractiveOpenFailed(String id, Error error) {
                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                if(listener!=null)
                {
                    listener.onInteractiveOpenFailed(id, error);
                }
            }

            // Close events and all offer wall events are forwarded without logging or reporting.
            @Override
            public void onInteractiveClose(String id) {
                if(listener!=null)
                {
                    listener.onInteractiveClose(id);
                }
            }

            @Override
            public void onOfferWallOpen(String id) {
                if(listener!=null)
                {
                    listener.onOfferWallOpen(id);
                }
            }

            @Override
            public void onOfferWallOpenFailed(String id, Error error) {
                if(listener!=null)
                {
                    listener.onOfferWallOpenFailed(id, error);
                }
            }

            @Override
            public void onOfferWallClose(String id) {
                if(listener!=null)
                {
                    listener.onOfferWallClose(id);
                }
            }
        });
    }

    /**
     * Only stores the activity; it is independent of SDK init, but showIcon needs it to build the
     * overlay.
     */
    public void init(Activity mActivity) {
        this.mActivity = mActivity;
    }
    public void setListener(SpinCallback mListener)
    {
        listener = mListener;
    }
    /**
     * Ignored until init succeeds; the SDK answers through onIconReady or onIconLoadFailed.
     */
    public void loadIcon(final String icon_id)
    {
        if(!initialized)
        {
            return;
        }

        lastIconId = icon_id;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+icon_id);
        OkSpin.loadIcon(icon_id);
    }

    /**
     * Asks the SDK directly, without checking the initialized flag.
     */
    public boolean isIconReady(String icon_id) {
        return OkSpin.isIconReady(icon_id);
    }

    /**
     * Places the icon at (x, y) in pixels within the overlay; width and height apply only when the
     * view is first attached. It does nothing before init succeeds or without an activity, and any
     * exception is printed and swallowed.
     */
    public void showIcon(final String icon_id, int icon_width, int icon_height, int x, int y)
    {
        if(!initialized)
        {
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+icon_id);
        try {
            if(getActivity() == null)
            {
                return;
            }
            if(container == null)
            {
                // Transparent overlay that fills the content area and sits on top of the
                // activity's existing content via addContentView.
                container = new FrameLayout(getActivity());
                container.setBackgroundColor(0);
                FrameLayout.LayoutParams cTop = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                mActivity.addContentView(container, cTop);
            }
            // Cache first; only on a miss is the SDK asked to create a view, and a null result is
            // not cached, so a later call asks again.
            View adView = iconViews.get(icon_id);
            if(adView == null)
            {
                adView = OkSpin.showIcon(icon_id);
                if(adView!=null)
                {
                    iconViews.put(icon_id, adView);
                }
            }
            if(adView != null)
            {
                // an already attached icon is only moved
                if(adView.getParent() != null)
                {
                    adView.setX(x);
                    adView.setY(y);
                }
                else
                {
                    // New views get the requested size; for example showIcon(id, 200, 200, 40,
                    // 100) attaches a 200x200 view whose top-left corner is at 40,100.
                    FrameLayout.LayoutParams cTop = new FrameLayout.LayoutParams(
                            icon_width,
                            icon_height);
                    adView.setX(x);
                    adView.setY(y);
                    container.addView(adView,cTop);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes the view from the cache and from whatever parent holds it, so the next showIcon asks
     * the SDK for a new view. There is no initialized check, and an unknown id does nothing.
     */
    public void hideIcon(final String icon_id)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+icon_id);
        try {
            View adView = iconViews.remove(icon_id);
            if (adView != null) {
                if(adView.getParent() != null)
                {
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passes straight to the SDK with no initialized check.
     */
    public boolean isInteractiveReady(String name) {
        return OkSpin.isInteractiveReady(name);
    }

    /**
     * No initialized check; the outcome arrives through onInteractiveOpen or
     * onInteractiveOpenFailed.
     */
    public void openInteractive(String name) {
        OkSpin.openInteractive(name);
    }

    /**
     * Passes all ten event fields to the analytics facade in the same order.
     */
    private void reportEvent(String category, String action, String label, String orderId, String product, double value, String productName, String sku, String userId, String paymentCountry)
    {
        AnalyticsFacade.logEventDoubleWithParams(category, action, label, orderId, product, value, productName, sku, userId, paymentCountry);
    }
}
