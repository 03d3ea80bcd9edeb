/*
 * Wraps one AppLovin MaxAdView banner. The constructor installs its own ad and revenue listeners.
 * These forward each callback to an optional caller listener, and for display, click and revenue
 * events they also report the ad through AdDataCollector.sendRequest. Callers place the view with
 * addToLayout and then call loadAd. On each load the wrapper stops auto refresh while the view has
 * no parent and restarts it once the view is attached. recycle stops refresh and detaches the
 * view.
 */
package maxads.units;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

public class BannerAdWrapper {

    private MaxAdView adView = null;
    // 是否设置了自动刷新
    private boolean autoRefreshEnabled = true;
    /**
     * May be null or replaced at any time; each forwarder reads the field when its callback fires,
     * so a listener set after loadAd still receives later events.
     */
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    /**
     * 构造
     */
    public BannerAdWrapper(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);

        // Installed once here; setListener only changes the forwarding target, never this SDK
        // listener.
        adView.setListener(new MaxAdViewAdListener() {
            /**
             * 当广告展开全屏内容时调用。
             */
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdExpanded(ad);
                }
            }

            /**
             * 当广告关闭全屏内容时调用。
             */
            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdCollapsed(ad);
                }
            }

            /**
             * 当广告成功加载时被调用。
             */
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Having no parent counts as off screen, so refresh is stopped there. For example,
                // a load before addToLayout stops refresh, and a later loadAd after attaching
                // finds the flag false and restarts it.
                if (!isVisible()) {
                    stopAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    startAutoRefresh();
                }
                // The caller is notified after the refresh state has been adjusted.
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            /**
             * 当广告因任何原因加载失败时调用。
             */
            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (listener != null) {
                    listener.onAdLoadFailed(s, maxError);
                }
            }

            /**
             * 当广告显示在屏幕上时调用。
             */
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                // The report runs after the caller listener, so an exception thrown by that
                // listener would skip it.
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }

            /**
             * 当广告从屏幕上隐藏时调用。
             */
            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            }

            /**
             * 当广告被点击时调用。
             */
            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }

            /**
             * 当广告未能在屏幕上显示时调用。
             */
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, maxError);
                }
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                // Revenue is reported whether or not a revenue listener is set.
                AdDataCollector.sendRequest(Strings.StringDecoder.decode(new byte[]{}, ""),
                        Strings.StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * Set listener
     */
    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * set revenue listener
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * 加入布局
     */
    public void addToLayout(FrameLayout layout, int width, int height){
        // Sizes are passed straight into FrameLayout.LayoutParams, so pixel values or constants
        // such as MATCH_PARENT both work. The view must not already have a parent, because
        // ViewGroup.addView throws IllegalStateException in that case.
        layout.addView(adView,new FrameLayout.LayoutParams(width, height));
    }

    /**
     * 是否可见
     */
    private boolean isVisible(){
        // Any parent counts as visible; View visibility and on-screen position are not checked.
        // Exceptions are swallowed and treated as not visible.
        try {
            if (adView != null && adView.getParent() != null) {
                return true;
            }
        }catch (Exception e){}
        return false;
    }

    /**
     * 加载广告
     */
    public void loadAd(){
        if (adView!=null){
            adView.loadAd();
        }
    }

    /**
     * 停止广告自动刷新
     */
    public void stopAutoRefresh() {
        if (adView!=null){
            // The flag changes only when the view exists, so it keeps matching what the SDK was
            // actually told.
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    /**
     * 开始广告自动刷新
     */
    public void startAutoRefresh() {
        if (adView!=null){
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    /**
     * 获取 view 父对象
     */
    public ViewParent getParent(){
        // Unlike the other methods, this has no null check on adView, and it returns null while
        // the view is detached.
        return adView.getParent();
    }

    /**
     * 获取广告 view 对象
     */
    public View getView(){
        return adView;
    }

    public void clean(){
    }

    /**
     * recycle ad view
     */
    public void recycle() {
        // Refresh is stopped before the view is detached. The cast assumes the parent is a
        // ViewGroup, and any exception during removal is ignored.
        stopAutoRefresh();
        try {
            if (adView != null && adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }catch (Exception e){}
    }

}
