package app.config.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CutoutHelperTest {

    @Test
    public void noCutoutLeavesTheVisibleFrameAsSafeArea() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(CutoutHelper.hasDisplayCutout(activity));
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible, CutoutHelper.getSafeFrame(activity));
        assertFalse(CutoutHelper.instance.resolveImpl().hasCutout(activity));
    }

    @Test
    public void vendorCheckersTellCutoutOrNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(new FeatureCutoutImpl().hasCutout(app));
        shadowOf(app.getPackageManager()).setSystemFeature("68", true);
        assertTrue(new FeatureCutoutImpl().hasCutout(app));
        assertFalse(new FlagChecker().hasCutout(app));
        assertFalse(new NotchCutoutCompat().hasCutout(app));
    }
}
