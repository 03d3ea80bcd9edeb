package adapi;

import android.content.Context;

/**
 * One rewarded ad of the mediation list: its network (the name it is listed under), the placement
 * it was last shown for, its show rate and its loop count, the number of shows it may make before
 * the list moves on to the next ad (-1: no limit). A reload starts a new loop.
 */
public abstract class RewardedAd {
    protected final Context context;
    private final String network;
    private String adUnitId;
    private String placement;
    private RewardedAdListener listener;
    private int showRate = -1;
    private int loopCount = -1;
    private int shownCount = 0;

    public RewardedAd(Context context, String network) {
        this.context = context;
        this.network = network;
    }

    public abstract boolean isReady();

    public abstract void showAd(String placement);

    public abstract void load();

    public void show(String placement) {
        this.placement = placement;
        showAd(placement);
    }

    public void reload() {
        shownCount = 0;
        load();
    }

    /** Whether it is ready; starts a load when it isn't. */
    public boolean isLoaded() {
        boolean ready = isReady();
        if (!ready) {
            load();
        }
        return ready;
    }

    /** Loaded and not yet through its loop. */
    public boolean isAvailable() {
        return isReady() && !isLimited();
    }

    /** Its next show is the last of its loop. */
    public boolean isAtLimit() {
        return loopCount > 0 && shownCount + 1 >= loopCount;
    }

    /** Through its loop. */
    public boolean isLimited() {
        return loopCount > 0 && shownCount >= loopCount;
    }

    public void notifyShown() {
        shownCount++;
    }

    public void recordEvent(String placement) {
        this.placement = placement;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public RewardedAdListener getListener() {
        return listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setShowRate(int showRate) {
        this.showRate = showRate;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public String getNetwork() {
        return network;
    }

    public String getPlacement() {
        return placement;
    }
}
