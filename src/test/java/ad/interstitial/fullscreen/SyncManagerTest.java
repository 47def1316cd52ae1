/*
 * Checks that SyncManager holds back slots until the mediation service has answered its start. A
 * slot processed before initWith waits in pendingSlots. initWith alone leaves AdSdkManager
 * uninitialized, and the answer arrives once reportEvent runs and the main looper is idled. After
 * that the pending list must be empty and the held slot loaded.
 */
package ad.interstitial.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    @Test
    public void slotsWaitUntilTheMediationServiceAnswersItsStart() {
        // Only creates the activity the managers need; the returned activity is not used.
        AdEvents.activity();
        SyncManager ads = SyncManager.getInstance();
        ads.processAd(AdEvents.slot(3, "p3"));
        // No start has happened yet, so the slot is queued rather than loaded.
        assertEquals(1, ads.pendingSlots.size());

        ads.initWith("app-1");
        assertFalse(AdSdkManager.getInstance().isInitialized());
        AdEvents rec = new AdEvents();
        ads.reportEvent("event-1", "app-1", "key-1", "pos-1");
        // Delivers the answer posted to the main looper; only after this does AdSdkManager report
        // initialized.
        ShadowLooper.idleMainLooper();
        assertTrue(AdSdkManager.getInstance().isInitialized());
        assertTrue(ads.pendingSlots.isEmpty());
        // the event reported before the start is loaded once the service answers
        assertTrue(rec.events.contains("1:0"));
    }
}
