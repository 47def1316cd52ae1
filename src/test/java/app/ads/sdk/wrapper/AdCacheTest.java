/*
 * Checks that a cache built by AdCache.Builder has offline mode on by default, and off after
 * withoutOfflineMode.
 */
package app.ads.sdk.wrapper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdCacheTest {
    @Test
    public void builtCacheKeepsTheBuildersOfflineMode() {
        assertTrue(new AdCache.Builder().build().getOfflineMode());
        assertFalse(new AdCache.Builder().withoutOfflineMode().build().getOfflineMode());
    }
}
