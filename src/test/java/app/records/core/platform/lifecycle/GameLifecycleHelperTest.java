/*
 * Checks that GameLifecycleHelper.services returns the implementations registered for a given
 * interface: exactly one for SdkLifecycle, the bridge package's SdkServiceImpl, and for
 * EventReporter a first entry from the analytics package. Both classes share a simple name, so
 * they are written fully qualified.
 */
package app.records.core.platform.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ads.sdk.lifecycle.SdkLifecycle;
import app.core.reflect.hidden.service.vendor.EventReporter;

@RunWith(RobolectricTestRunner.class)
public class GameLifecycleHelperTest {
    @Test
    public void readsTheSocialAndAnalyticsServicesFromTheRegistry() {
        List<Object> lifecycles = GameLifecycleHelper.services(SdkLifecycle.class);
        assertEquals(1, lifecycles.size());
        assertTrue(lifecycles.get(0) instanceof app.bridge.SdkServiceImpl);
        assertTrue(GameLifecycleHelper.services(EventReporter.class).get(0) instanceof app.analytics.impl.SdkServiceImpl);
    }
}
