/*
 * Reports whether an activity's window carries FLAG_FULLSCREEN by testing that bit of its
 * attribute flags; a null activity counts as not full screen.
 */
package ad.dialog.core.util.display;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {
    /** Whether the activity's window hides the status bar. */
    public static boolean isFullScreen(Activity activity) {
        return activity != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
