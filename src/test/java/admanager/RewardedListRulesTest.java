package admanager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapi.RewardedAd;
import ads.AdsStart;

/** The rewarded list's show order: each ad shows its loop count's worth, then the next; the last one's limit starts the loop again. */
@RunWith(RobolectricTestRunner.class)
public class RewardedListRulesTest {
    private final List<String> shown = new ArrayList<>();

    private class Ad extends RewardedAd {
        boolean ready = true;

        Ad(String network, int loopCount) {
            super(null, network);
            setLoopCount(loopCount);
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void showAd(String placement) {
            shown.add(getNetwork());
            notifyShown();
        }

        @Override
        public void load() {
        }
    }

    @Test
    public void adsTakeTurnsByTheirLoopCounts() throws Exception {
        AdsStart.reset();
        RewardedAdManager list = RewardedAdManager.getInstance();
        Ad first = new Ad("first", 2);
        Ad second = new Ad("second", 1);
        AdsStart.setList(list, first, second);
        for (int i = 0; i < 6; i++) {
            list.showRewardedVideo("p");
        }
        assertEquals(Arrays.asList("first", "first", "second", "first", "first", "second"), shown);

        shown.clear();
        first.ready = false; // a list ad that isn't loaded is passed over
        list.showRewardedVideo("p");
        second.ready = false;
        list.showRewardedVideo("p"); // nothing loaded: MAX, which has nothing either
        assertEquals(Arrays.asList("second"), shown);
    }
}
