/*
 * Runs RewardVideoManager through a full reward cycle and through its failure paths, checking what
 * reaches the screen, the manager's ads map and the event codes collected by an AdEvents recorder.
 * The first test loads a slot, shows it, lets the screen's show time run out and then checks the
 * exact event order. The second shows a slot that was never loaded, then removes a shown slot that
 * earned no reward; both must report failure codes. Each test builds its own manager, activity and
 * recorder, so no state passes between them.
 */
package ad.interstitial.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StubAdScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoManagerTest {
    @Test
    public void rewardVideoLoadsShowsRewardsAndCloses() {
        AdEvents rec = new AdEvents();
        Activity activity = AdEvents.activity();
        RewardVideoManager manager = new RewardVideoManager();
        AdSlot slot = AdEvents.slot(7, "reward-pos");

        manager.loadAd(slot);
        // Runs any work the load posted to the main looper, so the loaded flag and the map entry
        // can be checked.
        ShadowLooper.idleMainLooper();
        assertTrue(slot.isLoaded());
        // The manager keys its ads by slot id, here 7.
        assertTrue(manager.ads.containsKey(7));

        manager.showAd(slot, new AdHost(activity));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Showing adds exactly one view to the activity's content.
        assertEquals(1, content.getChildCount());
        // Moves the clock on by the stub screen's show time, so the screen finishes, grants the
        // reward and closes without any click.
        ShadowLooper.idleMainLooper(StubAdScreen.SHOW_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertTrue(slot.isRewarded());
        assertEquals(0, content.getChildCount());
        assertTrue(manager.ads.isEmpty());
        // The whole cycle must produce these six codes in this order, so a new or reordered
        // callback breaks the test.
        assertEquals(Arrays.asList("1:0", "6:0", "2:0", "5:0", "3:0", "4:0"), rec.events);

        AdSlot other = AdEvents.slot(8, "p8");
        // Removing a slot that was never loaded or shown must not grant it a reward.
        manager.removeAd(other);
        assertFalse(other.isRewarded());
    }

    @Test
    public void closingWithoutRewardAndShowingUnloadedReportFailure() {
        AdEvents rec = new AdEvents();
        Activity activity = AdEvents.activity();
        RewardVideoManager manager = new RewardVideoManager();
        AdSlot unloaded = AdEvents.slot(8, "p8");
        manager.showAd(unloaded, new AdHost(activity));
        // A show with nothing loaded yields only the failure code "3:1" and puts no view up.
        assertEquals(Arrays.asList("3:1"), rec.events);

        rec.events.clear();
        AdSlot slot = AdEvents.slot(9, "p9");
        // The slot is marked shown without any load, so removing it closes an ad that never
        // rewarded; the close then reports "3:1" between "2:0" and "4:0".
        slot.onShown();
        manager.removeAd(slot);
        assertEquals(Arrays.asList("2:0", "3:1", "4:0"), rec.events);
    }
}
