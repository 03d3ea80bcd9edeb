/*
 * Keeps one process-wide list of rewarded ads, built from configuration given as a JSON array or
 * as a list of maps. It loads those ads when the SDK context reports enabled, and shows the first
 * usable one. When no ad can show, or the list is empty, it falls back to RewardedAdManager. Every
 * ad it builds gets the same internal listener, which forwards each event to the callback set most
 * recently and, on close, reloads all ads if the latest show asked for a preload. Until init or a
 * load method runs, the list is empty and every query goes to RewardedAdManager.
 */
package rewardedvideo;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import adapi.RewardedAd;
import adapi.RewardedAdListener;
import animated.AnimatedRewardedAd;
import config.SdkContext;
import maxads.RewardedAdManager;
import Strings.StringDecoder;

public class RewardedVideoManager {

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static RewardedVideoManager instance;
	private final String TAG = StringDecoder.decode(new byte[] { }, "");

	/**
	 * Internal listener shared by every ad. It is kept separate from callback so the callback can
	 * be replaced after the ads are built, without registering again on each ad.
	 */
	private RewardedAdListener listener = null;
	private RewardedAdListener callback = null;
	private List<RewardedAd> ads = null;
	/**
	 * Set by showRewardedVideo when that show triggered reloads, and read by preloadIfPending on
	 * each close. A close after such a show therefore reloads all ads again.
	 */
	private boolean preloadPending = false;

	private RewardedVideoManager() {
		ads = new ArrayList<RewardedAd>();
		listener = new RewardedAdListener() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				if (getCallback() != null)
					getCallback().onAdLoaded(ad);
			}

			@Override
			public void onAdFailed(RewardedAd ad) {
				if (getCallback() != null)
					getCallback().onAdFailed(ad);
			}

			@Override
			public void onAdOpened(RewardedAd ad) {
				if (getCallback() != null)
					getCallback().onAdOpened(ad);
			}

			@Override
			public void onAdClosed(RewardedAd ad) {
				if (getCallback() != null)
					getCallback().onAdClosed(ad);
				// Runs after the callback, so the client sees the close before the ads start
				// reloading.
				preloadIfPending();
			}
		};
	}

	public static RewardedVideoManager getInstance() {
		if (instance == null) {
			instance = new RewardedVideoManager();
		}
		return instance;
	}

	/**
	 * Replaces any configured ads with a single default ad. Unlike the load methods, it does not
	 * load that ad.
	 */
	public void init() {
		ads.clear();
		RewardedAd ad = new AnimatedRewardedAd(SdkContext.getContext(),
				StringDecoder.decode(new byte[] { }, ""));
		ad.setListener(listener);
		ads.add(ad);
	}

	public void setCallback(RewardedAdListener callback) {
		this.callback = callback;
	}

	public RewardedAdListener getCallback() {
		return callback;
	}

	private boolean shouldLoad() {
		boolean sdkEnabled = SdkContext.isEnabled();
		return sdkEnabled;
	}

	/**
	 * Rebuilds the ad list from the array, reading each entry's id, show rate and loop count. A
	 * number that is missing or cannot be parsed becomes -1. Parsing goes through Double, so 3,
	 * "3" and "3.7" all give 3.
	 */
	public void loadFromJsonArray(JSONArray array) {
		Log.v(TAG, StringDecoder.decode(new byte[] { }, ""));
		try {
			// A null or empty array leaves exactly one default ad, and so does any exception while
			// rebuilding.
			if (array != null && array.length() > 0) {
				ads.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					String adid = StringDecoder.decode(new byte[] { }, "");
					int priority = -1;
					int loopCount = -1;
					// a failure while reading the entry skips the log line and keeps the defaults
					try {
						Object tp = object.opt(StringDecoder.decode(new byte[] { }, ""));
						if (tp != null) {
							adid = tp.toString();
						}
						Object priorityValue = object.opt(StringDecoder.decode(new byte[] { }, ""));
						if (priorityValue != null) {
							String priorityText = priorityValue.toString();
							try {
								priority = (int) Double.parseDouble(priorityText);
							} catch (Exception e) {
								priority = -1;
							}
						}
						Object loopValue = object.opt(StringDecoder.decode(new byte[] { }, ""));
						if (loopValue != null) {
							String loopText = loopValue.toString();
							try {
								loopCount = (int) Double.parseDouble(loopText);
							} catch (Exception e) {
								loopCount = -1;
							}
						}
						Log.v(TAG, StringDecoder.decode(new byte[] { }, "")+adid+StringDecoder.decode(new byte[] { }, "")+priority+StringDecoder.decode(new byte[] { 18, 94, 87, 89, 20 }, "")+loopCount);
					} catch (Exception e) {
					}
					// Only entries whose id equals the decoded constant become ads; the others are
					// dropped. The list can therefore end up empty, and later calls then fall
					// through to RewardedAdManager.
					if (TextUtils.equals(adid, StringDecoder.decode(new byte[] { }, ""))) {
						RewardedAd ad = new AnimatedRewardedAd(
								SdkContext.getContext(), adid);
						ad.setShowRate(priority);
						ad.setLoopCount(loopCount);
						ad.setListener(listener);
						ads.add(ad);
					}
				}
			} else {
				ads.clear();
				RewardedAd ad = new AnimatedRewardedAd(
						SdkContext.getContext(),
						StringDecoder.decode(new byte[] { }, ""));
				ad.setListener(listener);
				ads.add(ad);
			}
		} catch (Exception e) {
			ads.clear();
			RewardedAd ad = new AnimatedRewardedAd(SdkContext.getContext(),
					StringDecoder.decode(new byte[] { }, ""));
			ad.setListener(listener);
			ads.add(ad);
		}
		// When the SDK context is disabled, loading is skipped entirely and the ads stay in the
		// list unloaded.
		if (shouldLoad() && ads != null && ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				ads.get(i).load();
			}
		}
	}

	/**
	 * Same flow as loadFromJsonArray, but for map entries. The id is cast to String, so a
	 * non-string id throws a ClassCastException that is swallowed. That entry then keeps the
	 * default id and -1 for both numbers, and so does a null map element.
	 */
	public void loadFromMaps(List<Map<String, Object>> maps) {
		Log.v(TAG, StringDecoder.decode(new byte[] { }, ""));
		try {
			if (maps != null && maps.size() > 0) {
				ads.clear();
				for (int i = 0; i < maps.size(); i++) {
					Map<String, Object> map = maps.get(i);
					String adid = StringDecoder.decode(new byte[] { }, "");
					int priority = -1;
					int loopCount = -1;
					try {
						adid = (String) map.get(StringDecoder.decode(new byte[] { }, ""));
						try {
							Object priorityValue = map.get(StringDecoder.decode(new byte[] { }, ""));
							if (priorityValue != null) {
								String priorityText = priorityValue.toString();
								try {
									priority = (int) Double.parseDouble(priorityText);
								} catch (Exception e) {
									priority = -1;
								}
							}
							try {
								Object loopValue = map.get(StringDecoder.decode(new byte[] { }, ""));
								if (loopValue != null) {
									String loopText = loopValue.toString();
									try {
										loopCount = (int) Double.parseDouble(loopText);
									} catch (Exception e) {
										loopCount = -1;
									}
								}
								try {
									Log.v(TAG, StringDecoder.decode(new byte[] { }, "")+adid+StringDecoder.decode(new byte[] { }, "")+priority+StringDecoder.decode(new byte[] { }, "")+loopCount);
								} catch (Exception e) {
								}
							} catch (Exception e) {
								loopCount = -1;
							}
						} catch (Exception e) {
							priority = -1;
							loopCount = -1;
						}
					} catch (Exception e) {
					}
					if (TextUtils.equals(adid, StringDecoder.decode(new byte[] { }, ""))) {
						RewardedAd ad = new AnimatedRewardedAd(SdkContext.getContext(), adid);
						ad.setShowRate(priority);
						ad.setLoopCount(loopCount);
						ad.setListener(listener);
						ads.add(ad);
					}
				}
			} else {
				ads.clear();
				RewardedAd ad = new AnimatedRewardedAd(SdkContext.getContext(), StringDecoder.decode(new byte[] { }, ""));
				ad.setListener(listener);
				ads.add(ad);
			}
		} catch (Exception e) {
			ads.clear();
			RewardedAd ad = new AnimatedRewardedAd(SdkContext.getContext(), StringDecoder.decode(new byte[] { }, ""));
			ad.setListener(listener);
			ads.add(ad);
		}
		if (shouldLoad() && ads != null && ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				ads.get(i).load();
			}
		}
	}

	/**
	 * Returns true as soon as any ad reports ready. With an empty list, the answer comes from
	 * RewardedAdManager instead.
	 */
	public boolean hasRewardedVideo(String placementId) {
		boolean isLoaded = false;
		if (ads != null && ads.size() > 0) {
			isLoaded = false;
			for (int i = 0; i < ads.size(); i++) {
				isLoaded = ads.get(i).isReady();
				if (isLoaded) {
					break;
				}
			}
		} else {
			isLoaded = RewardedAdManager.getInstance().hasRewardedVideo(placementId);
		}
		return isLoaded;
	}

	/**
	 * Shows the first ready ad in list order; otherwise it hands the show to RewardedAdManager.
	 */
	private void showOrFallback(String placementId) {
		boolean shown = false;
		if (ads != null && ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				RewardedAd ad = ads.get(i);
				if (ad.isReady()) {
					ad.show(placementId);
					shown = true;
					break;
				}
			}
		}
		if (!shown) {
			RewardedAdManager.getInstance().showRewardedVideo(placementId);
		}
	}

	// called when an ad is closed; preloads again if the last show asked for it
	private void preloadIfPending() {
		if (preloadPending && ads != null && ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				ads.get(i).reload();
			}
		}
	}
	
	/**
	 * With a single ad, it tries that ad first, then showOrFallback. Because shouldPreload starts
	 * true and never changes, this branch always sets preloadPending and reloads the ad.
	 */
	public void showRewardedVideo(String placementId) {
		if (ads != null && ads.size() > 0) {
			if (ads.size() == 1) {
				boolean shown = false;
				boolean shouldPreload = true;
				RewardedAd rowAd = ads.get(0);
				if (rowAd.isReady()) {
					rowAd.show(placementId);
					shown = true;
				}
				if (!shown) {
					showOrFallback(placementId);
				}
				preloadPending = false;
				if (shouldPreload) {
					preloadPending = true;
					for (int i = 0; i < ads.size(); i++) {
						ads.get(i).reload();
					}
				}
			} else {
				// With several ads, it shows the first available one. A preload is requested when
				// an earlier ad was unavailable and not limited, or when the last ad is reached
				// while limited or is shown while at its limit. For example, with three ads where
				// ad 0 is limited and unavailable and ad 1 is available and not at its limit, ad 1
				// shows and nothing reloads.
				boolean shown = false;
				boolean shouldPreload = false;
				for (int i = 0; i < ads.size(); i++) {
					RewardedAd ad = ads.get(i);
					if (ad.isAvailable()) {
						shown = true;
						if (ad.isAtLimit()) {
							if (i == ads.size() - 1) {
								shouldPreload = true;
							}
						}
						ad.show(placementId);
						break;
					} else {
						if (!ad.isLimited()) {
							shouldPreload = true;
						} else {
							if (i == ads.size() - 1) {
								shouldPreload = true;
							}
						}
					}
				}
				if (!shown) {
					showOrFallback(placementId);
				}
				// Cleared before each decision, so a request left from an earlier show never
				// triggers reloads on the next close.
				preloadPending = false;
				if (shouldPreload) {
					preloadPending = true;
					for (int i = 0; i < ads.size(); i++) {
						ads.get(i).reload();
					}
				}
			}
		} else {
			// With no configured ads, the show goes straight to RewardedAdManager.
			RewardedAdManager.getInstance().showRewardedVideo(placementId);
		}
	}

}
