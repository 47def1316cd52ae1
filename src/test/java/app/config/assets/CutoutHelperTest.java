/*
 * Checks CutoutHelper's cutout detection and its safe frame, and the separate checkers it can use.
 * With no cutout, the safe frame must equal the decor view's visible display frame.
 * FeatureCutoutImpl follows a system feature in the package manager, while FlagChecker and
 * NotchCutoutCompat find no cutout in the test app. At API 28 a platform cutout set on the view
 * root must count, and it moves the safe top down by the cutout's top inset.
 */
package app.config.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CutoutHelperTest {

    @Test
    public void noCutoutLeavesTheVisibleFrameAsSafeArea() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(CutoutHelper.hasDisplayCutout(activity));
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible, CutoutHelper.getSafeFrame(activity));
        // The checker resolveImpl picks for the default test device must also report no cutout.
        assertFalse(CutoutHelper.instance.resolveImpl().hasCutout(activity));
    }

    @Test
    public void vendorCheckersTellCutoutOrNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(new FeatureCutoutImpl().hasCutout(app));
        // Turning on system feature "68" in the shadow package manager is enough for
        // FeatureCutoutImpl to report a cutout.
        shadowOf(app.getPackageManager()).setSystemFeature("68", true);
        assertTrue(new FeatureCutoutImpl().hasCutout(app));
        assertFalse(new FlagChecker().hasCutout(app));
        assertFalse(new NotchCutoutCompat().hasCutout(app));
    }

    @Test
    public void platformCutoutCountsFromApi28() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // A cutout with an 80 px top inset and a bounding rectangle 100 to 220 wide and 0 to 80
        // high.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 220, 80), null, null);
        // The test stores these insets by reflection in the view root's last-insets field, so the
        // decor view reports this cutout.
        ReflectionHelpers.setField(ReflectionHelpers.callInstanceMethod(decor, "getViewRootImpl"), "mLastWindowInsets",
                new WindowInsets.Builder().setDisplayCutout(cutout).build());
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT to 28 for the check; the finally block puts back the real level so later
        // tests see the true value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertTrue(CutoutHelper.hasDisplayCutout(activity));
            // The safe top is the visible top plus the 80 px inset, so a visible top of 0 gives
            // 80.
            assertEquals(visible.top + 80, CutoutHelper.getSafeFrame(activity).top);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
