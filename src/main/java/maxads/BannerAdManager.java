/*
 * Keeps one shared MAX banner, loads it through BannerAdWrapper, passes its load, display, hide
 * and click events to an optional AdEventListener, and places its view at the bottom of the
 * screen. setAdUnitId must be called before attach, because attach starts the load and the load is
 * skipped while the id is empty. showBannerAd then adds the loaded view once and starts
 * auto-refresh, while hideBannerAd and reset recycle it. A failed load is remembered in
 * adLoadFailed, so the next showBannerAd calls reset instead of showing.
 */
package maxads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import maxads.units.BannerAdWrapper;
import Strings.StringDecoder;

public class BannerAdManager {

	private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[] {}, "");
    }

	private static final BannerAdManager INSTANCE = new BannerAdManager();

    private Activity activity = null;
	private ViewGroup container = null;
    private AdEventListener listener = null;

	/**
	 * Stays empty until setAdUnitId is called, and loadAd refuses to load while it is empty.
	 */
	private String adUnitId = "";
	/**
	 * Set by the load-failure callback and cleared at the start of each loadAd, before the wrapper
	 * check; showBannerAd looks at it first.
	 */
	private boolean adLoadFailed = false;
	private int width;
	private int height;
	private BannerAdManager() {
	}

	public static BannerAdManager getInstance() {
		return INSTANCE;
	}

	public void attach(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
		this.loadAd();
		width = activity.getResources().getDisplayMetrics().widthPixels;
		// The banner height keeps a 6.4:1 ratio to the screen width, so a 1080-pixel-wide screen
		// gives 1080 / 6.4 = 168.75, truncated to 168.
		height = (int) (width / 6.4f);
	}

	/**
	 * Static and created at most once: loadAd returns early while it is non-null, so later calls
	 * to loadAd only clear adLoadFailed.
	 */
	private static BannerAdWrapper bannerAd;

	private void loadAd() {
		if (TextUtils.isEmpty(adUnitId)) {
			Log.e(TAG, StringDecoder.decode(new byte[] {}, ""));
			return;
		}
		if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[] {}, ""))) {
			Log.e(TAG, StringDecoder.decode(new byte[] {}, ""));
			return;
		}
		adLoadFailed = false;
		if (null != bannerAd) {
			return;
		}
		// Create the banner ad
		bannerAd = new BannerAdWrapper(adUnitId, activity);

		bannerAd.setListener(new MaxAdViewAdListener() {

            @Override
			public void onAdLoaded(MaxAd ad) {
				if (null != listener) {
					listener.onAdLoaded("");
				}
			}

			@Override
			public void onAdLoadFailed(String adUnitId, MaxError error) {
				adLoadFailed = true;
                Log.e(StringDecoder.decode(new byte[] {}, ""),
						StringDecoder.decode(new byte[] {}, "") + error.getAdLoadFailureInfo());
				if (null != listener) {
					listener.onAdLoadFailed("");
				}
			}

			@Override
			public void onAdDisplayed(MaxAd ad) {
				if (null != listener) {
					listener.onAdDisplayed("");
				}
			}

			@Override
			public void onAdHidden(MaxAd ad) {
				if (null != listener) {
					listener.onAdHidden("");
				}
			}

			@Override
			public void onAdClicked(MaxAd ad) {
				if (null != listener) {
					listener.onAdClicked("");
				}
			}

			@Override
			public void onAdCollapsed(MaxAd ad) {

			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error) {

			}

			@Override
			public void onAdExpanded(MaxAd ad) {

			}
		});
		bannerAd.loadAd();
	}

	private boolean isAvailable() {
		return null != activity;
	}

	public void showBannerAd(int gravity) {
		if (adLoadFailed) {
			reset();
			return;
		}
		if (null == bannerAd || !isAvailable()) return;
		// A view that already has a parent is already on screen, and adding it to a second parent
		// would make Android throw.
		if (bannerAd.getView().getParent() != null) {
			return;
		}
		// A container that is neither a FrameLayout nor a RelativeLayout, or no container at all,
		// falls back to adding the view over the activity's content, centred at the bottom.
		if (container != null) {
			if (container instanceof FrameLayout) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height,
						Gravity.BOTTOM);
				container.addView(bannerAd.getView(), params);
			} else if (container instanceof RelativeLayout) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
						height);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				container.addView(bannerAd.getView(), params);
			} else {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
						height);
				params.bottomMargin = 0;
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				activity.addContentView(bannerAd.getView(), params);
			}
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
					height);
			params.bottomMargin = 0;
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			activity.addContentView(bannerAd.getView(), params);
		}
		bannerAd.startAutoRefresh();

	}

	public void hideBannerAd() {
		if (null != bannerAd) {
			bannerAd.recycle();
		}
	}

	/**
	 * Recycles the banner, then runs loadAd again, but only while an activity is attached.
	 */
	public void reset() {
		if (null != bannerAd) {
			bannerAd.recycle();
		}
		if (isAvailable()) {
			loadAd();
		}
	}

	public BannerAdManager setListener(AdEventListener listener) {
		this.listener = listener;
		return this;
	}

	public BannerAdManager setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
		return this;
	}

}
