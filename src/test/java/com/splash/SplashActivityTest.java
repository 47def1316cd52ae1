/*
 * Drives a native splash ad from loading to its timed close under Robolectric. A slot is
 * registered with the pool manager and loaded through AdController. It is then dispatched through
 * NativeAdController with an AdHost around a game activity, and SplashActivity is started from the
 * intent that dispatch produced. The recorder rec collects event strings. The test expects "2:0"
 * once the splash is showing and "4:0" after the clock passes SHOW_MILLIS. Native graphics mode
 * makes the countdown paint real pixels.
 */
package com.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.ixletro.CountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.interstitial.fullscreen.AdController;
import ad.interstitial.fullscreen.AdEvents;
import adsdk.ad.nativead.pool.AdPoolManager;
import adsdk.ad.nativead.render.controller.NativeAdController;
import adsdk.common.util.text.cipher.StringDecoder;
import adsdk.common.util.text.cipher.TextDecoder;
import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {
    @Test
    public void nativeSplashShowsItsCountdownAndClosesWhenItEnds() {
        AdEvents rec = new AdEvents();
        Activity game = AdEvents.activity();
        AdSlot slot = AdEvents.slot(301, "nat-splash");
        // Both extras come from decoder calls and are set before addSlot and loadAd, so the slot
        // carries them through the whole flow.
        slot.putExtra(AdSlot.KEY_DISPATCH_TYPE, TextDecoder.decode(new byte[]{}, 228));
        slot.putExtra(AdSlot.KEY_OPEN_TYPE, StringDecoder.decode(new byte[]{}, 198));
        AdPoolManager.getInstance().addSlot(slot);
        new AdController().loadAd(slot);
        // Drains whatever loadAd posted to the main looper, so dispatch sees a finished load.
        ShadowLooper.idleMainLooper();

        new NativeAdController().dispatchNativeAd(slot, new AdHost(game));
        // Robolectric records started activities instead of launching them, so the captured intent
        // is replayed with buildActivity to give SplashActivity the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity splash = controller.get();
        // The first child of the content frame is the splash layout, and the countdown must be
        // that layout's child at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        View countdown = root.getChildAt(1);
        assertTrue(countdown instanceof CountdownView);
        // The countdown is measured and laid out by hand at 120x120 so that drawing it into a
        // bitmap of the same size has fixed bounds.
        countdown.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        countdown.layout(0, 0, 120, 120);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        countdown.draw(new Canvas(bitmap));
        // Passes if either the pixel at (60,1) near the top edge or the centre pixel (60,60) is
        // not fully transparent.
        assertTrue(bitmap.getPixel(60, 1) != 0 || bitmap.getPixel(60, 60) != 0);
        assertTrue(rec.events.contains("2:0"));

        // Advancing 100 ms past SHOW_MILLIS lets the countdown reach its end and close the
        // activity.
        ShadowLooper.idleMainLooper(SplashActivity.SHOW_MILLIS + 100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertTrue(rec.events.contains("4:0"));
    }
}
