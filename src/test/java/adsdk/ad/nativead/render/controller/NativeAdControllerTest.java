/*
 * Checks how NativeAdController dispatches a loaded feed ad by its dispatch type, open type and
 * parameters to a dialog, template, message or free-layout view, and how each view is closed.
 * Every slot is built by slot(), registered in AdPoolManager, loaded by a fresh AdController and
 * then dispatched by show(). The one controller field is shared by all slots in a test, so
 * closeNativeAdById and eventCallBack act on views it put on screen. Each show must leave exactly
 * one child in the content view, so every view has to be closed before the next one is shown.
 */
package adsdk.ad.nativead.render.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jh.mhllw.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.dialog.view.AdDialogView;
import ad.dialog.view.AdTemplateView;
import ad.dialog.view.NativeAdLayoutView;
import ad.interstitial.fullscreen.AdController;
import ad.interstitial.fullscreen.AdEvents;
import adsdk.ad.nativead.pool.AdPoolManager;
import adsdk.common.util.text.cipher.StringDecoder;
import adsdk.common.util.text.cipher.TextDecoder;
import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;
import app.ad.view.nativead.dialog.AdCache;

@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {
    // The dispatch and open types the controller compares are hidden strings: the slots carry what the stand-ins give.
    private static final String DIALOG = TextDecoder.decode(new byte[]{}, 228);
    private static final String TEMPLATE = TextDecoder.decode(new byte[]{}, 219);
    private static final String LAYOUT = TextDecoder.decode(new byte[]{}, 199);

    private Activity activity;
    /**
     * A single instance per test, so a later close or callback by slot id finds the views that
     * earlier dispatches opened.
     */
    private final NativeAdController controller = new NativeAdController();

    /**
     * Builds a slot whose position id is "native-" plus the id, sets its dispatch and open types,
     * merges in the extra parameters and adds it to the AdPoolManager pool before it is loaded.
     */
    private AdSlot slot(int id, String dispatch, String open, HashMap<String, String> extra) {
        AdSlot slot = AdEvents.slot(id, "native-" + id);
        slot.putExtra(AdSlot.KEY_DISPATCH_TYPE, dispatch);
        slot.putExtra(AdSlot.KEY_OPEN_TYPE, open);
        slot.getParams().putAll(extra);
        AdPoolManager.getInstance().addSlot(slot);
        return slot;
    }

    /** Loads the slot's feed ad and dispatches it; returns the ad view put on the screen. */
    private View show(AdSlot slot) {
        new AdController().loadAd(slot);
        // Lets the load posted to the main looper finish, so the dispatch finds a loaded ad.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.dispatchNativeAd(slot, new AdHost(activity)));
        // Moves the clock on 300 ms so any delayed attaching after the dispatch has run before the
        // content is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly one child, which holds only if every earlier view in the test was removed.
        assertEquals(1, content.getChildCount());
        return content.getChildAt(0);
    }

    @Test
    public void dialogAdOfEveryLayoutShowsAndClosesByItsButton() {
        activity = AdEvents.activity();
        // Layout types from 1 to 9 and then 11, 13, 15 and 20; each pass gets its own recorder, so
        // the event checks cover that pass alone.
        for (int type : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 13, 15, 20}) {
            AdEvents rec = new AdEvents();
            HashMap<String, String> extra = new HashMap<>();
            extra.put(AdSlot.KEY_AD_TYPE, String.valueOf(type));
            // Only type 20 also carries a platform value, and the background check below expects
            // that type to have no background.
            if (type == 20) {
                extra.put(AdSlot.KEY_PLATFORM, adsdk.security.strings.codec.impl.TextDecoder.decode(new byte[]{}, 206));
            }
            AdSlot slot = slot(100 + type, DIALOG, TextDecoder.decode(new byte[]{}, 94), extra);
            View view = show(slot);
            assertTrue(view instanceof AdDialogView);
            // The title is "Ad " followed by the position id, so type 3 uses slot 103 and shows
            // "Ad native-103".
            assertEquals("Ad native-" + (100 + type), ((android.widget.TextView) view.findViewById(R.id.title_text)).getText().toString());
            assertEquals(R.id.jm0, ((AdDialogView) view).holder.textViewId);
            // an excluded platform gets no dimmed background
            assertEquals(type != 20, view.getBackground() != null);
            assertTrue(rec.events.contains("2:0"));

            // Clicking the close control must detach the view and record both "3:0" and "4:0".
            view.findViewById(R.id.k7l).performClick();
            assertFalse(view.isAttachedToWindow());
            assertTrue(rec.events.contains("3:0"));
            assertTrue(rec.events.contains("4:0"));
        }
        // a loaded event for a view already closed finds nothing to tell
        controller.eventCallBack(120, 1, null);
    }

    @Test
    public void templateLayoutAndMessageViewsShowAndClose() {
        activity = AdEvents.activity();
        HashMap<String, String> place = new HashMap<>();
        // Template parameters: three keys set to "200" and one more set to "20".
        for (int key : new int[]{171, 240, 68}) {
            place.put(ad.common.base.text.codec.StringDecoder.decode(new byte[]{}, key), "200");
        }
        place.put(ad.common.base.text.codec.StringDecoder2.decode(new byte[]{}, 74), "20");
        View template = show(slot(201, TEMPLATE, "", place));
        assertTrue(template instanceof AdTemplateView);
        // The template closes from its own control, xk6.
        template.findViewById(R.id.xk6).performClick();
        assertFalse(template.isAttachedToWindow());

        HashMap<String, String> msg = new HashMap<>();
        for (int key : new int[]{127, 232, 234}) {
            msg.put(app.text.codec.core.strings.StringDecoder2.decode(new byte[]{}, key), "120");
        }
        msg.put(app.text.codec.core.strings.StringDecoder.decode(new byte[]{}, 171), "120");
        // Same dialog dispatch type as above, but this open type and these parameters make the
        // controller build an AdCache view.
        View message = show(slot(202, DIALOG, TextDecoder.decode(new byte[]{}, 129), msg));
        assertTrue(message instanceof AdCache);
        ViewGroup frame = message.findViewById(R.id.ktf);
        // The close control is the last child of the ktf frame.
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        assertFalse(message.isAttachedToWindow());

        HashMap<String, String> layout = new HashMap<>();
        // The free layout gets one parameter whose value is the empty JSON object "{}".
        layout.put(app.core.text.codec.impl.StringDecoder2.decode(new byte[]{}, 103), "{}");
        AdSlot free = slot(203, LAYOUT, "", layout);
        View freeView = show(free);
        assertTrue(freeView instanceof NativeAdLayoutView);
        // Closes by slot id with no click; the view must be detached afterwards.
        controller.closeNativeAdById(203);
        assertFalse(freeView.isAttachedToWindow());
    }
}
