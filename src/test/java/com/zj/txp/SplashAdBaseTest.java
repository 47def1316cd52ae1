/*
 * Checks that a SplashAdBase with minimal overrides reports no ad slot, and no ad in slot 3,
 * before any config has been loaded.
 */
package com.zj.txp;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.sync2.PlayerConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashAdBaseTest {
    @Test
    public void noSlotHoldsAnAdBeforeTheConfigIsLoaded() {
        // The overrides only fill in the abstract methods: showAd does nothing, canLoad always
        // returns true and the timeout is 0.
        SplashAdBase base = new SplashAdBase() {
            @Override public void showAd(Activity activity, PlayerConfig callback) {}
            @Override public boolean canLoad(Context ctx) { return true; }
            @Override public String getAdUnitId() { return "unit"; }
            @Override public int getPlatformId() { return 1; }
            @Override public int getTimeoutMillis() { return 0; }
        };
        // Slot 3 with second argument 0 must not exist yet, and neither may an ad in it.
        assertFalse(base.hasAdSlot(3, 0));
        assertFalse(base.hasAdInSlot(3));
    }
}
