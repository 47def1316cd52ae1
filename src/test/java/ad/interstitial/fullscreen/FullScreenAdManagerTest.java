/*
 * Robolectric tests of FullScreenAdManager. A loaded interstitial appears on the content view 500
 * ms after showAd. After the stub's display time it disappears and its entry leaves ads. Showing
 * with nothing loaded fails at once.
 */
package ad.interstitial.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StubAdScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdManagerTest {
    @Test
    public void interstitialLoadsShowsAfterDelayAndDismisses() {
        AdEvents rec = new AdEvents();
        Activity activity = AdEvents.activity();
        FullScreenAdManager manager = new FullScreenAdManager();
        AdSlot slot = AdEvents.slot(3, "plaque-pos");

        manager.loadAd(slot);
        ShadowLooper.idleMainLooper();
        assertEquals(1, manager.ads.size());

        manager.showAd(slot, new AdHost(activity));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Nothing is attached right after showAd; the view arrives only once the clock passes 500
        // ms.
        assertEquals(0, content.getChildCount());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, content.getChildCount());
        // Clicks the shown view and then its first child, then lets the display time run out.
        content.getChildAt(0).performClick();
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(StubAdScreen.SHOW_MILLIS, TimeUnit.MILLISECONDS);

        assertEquals(0, content.getChildCount());
        assertEquals(0, manager.ads.size());
        // Expects events 1, 6, 2, 0, 3 and 4, in this order, each with status 0.
        assertEquals(Arrays.asList("1:0", "6:0", "2:0", "0:0", "3:0", "4:0"), rec.events);
    }

    @Test
    public void showWithoutLoadedAdFails() {
        AdEvents rec = new AdEvents();
        new FullScreenAdManager().showAd(AdEvents.slot(4, "p4"), new AdHost(AdEvents.activity()));
        // Checked without idling the looper, so the failure, event 3 with status 1, must be
        // reported during showAd itself.
        assertEquals(Arrays.asList("3:1"), rec.events);
    }
}
