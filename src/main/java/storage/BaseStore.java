package storage;

import android.content.Context;

import util.CommonUtil;

/**
 * One ad platform's display gate, kept in preferences under the platform's key: its icon may show
 * from startTime to endTime seconds after it was first shown (-1: no bound), and until it is
 * clicked. The first show and the click are written once.
 */
public class BaseStore {
    private final Context context;
    private final String shownKey;
    private final String clickedKey;
    private int startTime = -1;
    private int endTime = -1;

    public BaseStore(Context context, String key) {
        this.context = context;
        this.shownKey = "icon_ad_shown." + key;
        this.clickedKey = "icon_ad_clicked." + key;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void show() {
        if (CommonUtil.getByKey(context, shownKey, 0L) == 0L) {
            CommonUtil.putAndCommitKey(context, shownKey, System.currentTimeMillis());
        }
    }

    public void onClicked() {
        CommonUtil.putAndCommitKey(context, clickedKey, true);
    }

    public boolean isReady() {
        long shownAt = CommonUtil.getByKey(context, shownKey, 0L);
        if (shownAt == 0L || CommonUtil.getByKey(context, clickedKey, false)) {
            return false;
        }
        long seconds = (System.currentTimeMillis() - shownAt) / 1000;
        return (startTime < 0 || seconds >= startTime) && (endTime < 0 || seconds < endTime);
    }
}
