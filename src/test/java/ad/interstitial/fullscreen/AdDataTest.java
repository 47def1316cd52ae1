/*
 * Robolectric test of the splash path in this package's AdData singleton. Loading slot 2 must
 * attach a container to the activity's content view and show "Splash splash-pos" in it. The
 * container must be removed once StubAdScreen.SHOW_MILLIS has passed.
 */
package ad.interstitial.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class AdDataTest {
    @Test
    public void splashShowsInHostAndClosesWhenDismissed() {
        AdEvents rec = new AdEvents();
        Activity activity = AdEvents.activity();
        AdSlot slot = AdEvents.slot(2, "splash-pos");

        AdData.getInstance().load(slot, new AdHost(activity));
        // Runs the work that load posted to the main looper before the asserts look for the
        // container.
        ShadowLooper.idleMainLooper();

        ViewGroup container = AdData.getInstance().container;
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(content, container.getParent());
        assertEquals("Splash splash-pos", ((TextView) container.getChildAt(0)).getText().toString());
        // Advances the paused clock by the stub's display time so its timed dismissal fires.
        ShadowLooper.idleMainLooper(StubAdScreen.SHOW_MILLIS, TimeUnit.MILLISECONDS);

        assertNull(container.getParent());
        // Expects events 2, 3 and 4, in this order, each with status 0.
        assertEquals(Arrays.asList("2:0", "3:0", "4:0"), rec.events);
    }
}
