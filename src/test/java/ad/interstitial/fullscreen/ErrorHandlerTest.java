/*
 * Robolectric tests of ErrorHandler's banners. One shows slot 5's banner in a container keyed by
 * slot id and closes it through its close mark. The other hides a shown banner with queueSlot.
 */
package ad.interstitial.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {
    @Test
    public void bannerShowsAtBottomAndClosesByItsCloseMark() {
        AdEvents rec = new AdEvents();
        Activity activity = AdEvents.activity();
        ErrorHandler banner = new ErrorHandler();
        banner.init();
        AdSlot slot = AdEvents.slot(5, "banner-pos");

        banner.requestBanner(slot, new AdHost(activity));
        // Lets the request's posted main-thread work finish before the container is looked up.
        ShadowLooper.idleMainLooper();

        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout container = banner.containers.get(5);
        assertEquals(content, container.getParent());
        ViewGroup strip = (ViewGroup) container.getChildAt(0);
        assertEquals("Banner banner-pos", ((TextView) strip.getChildAt(0)).getText().toString());
        // Clicks the strip's text child and then its second child, the close mark, which must
        // leave the container empty.
        strip.getChildAt(0).performClick();
        strip.getChildAt(1).performClick();

        assertEquals(0, container.getChildCount());
        // Expects events 1, 2, 0, 3 and 4, in this order, each with status 0.
        assertEquals(Arrays.asList("1:0", "2:0", "0:0", "3:0", "4:0"), rec.events);
    }

    @Test
    public void hidingABannerTakesItsContainerOffScreen() {
        Activity activity = AdEvents.activity();
        ErrorHandler banner = new ErrorHandler();
        banner.init();
        AdSlot slot = AdEvents.slot(6, "banner-pos");
        banner.requestBanner(slot, new AdHost(activity));
        ShadowLooper.idleMainLooper();
        FrameLayout container = banner.containers.get(6);

        // No looper idling follows queueSlot, so the hide must take effect synchronously for the
        // asserts below to pass. No AdEvents is created in this test, so only the detached
        // container and the slot's CLOSED state are checked.
        banner.queueSlot(slot);

        assertNull(container.getParent());
        assertEquals(AdSlot.CLOSED, slot.getState());
    }
}
