/*
 * Sets system UI flags on the activity's decor view so the content fills the whole window while
 * the bars are hidden.
 */
package app.config.asset;

import android.app.Activity;
import android.view.View;

public final class DeviceUtils {
    private DeviceUtils() {}

    /** Hides the status and navigation bars; they come back for a while on a swipe. */
    public static void setImmersiveMode(Activity activity) {
        // The LAYOUT_ flags lay the content out as though the bars were absent, so when the bars
        // reappear after a swipe they draw over the content and do not resize it.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
