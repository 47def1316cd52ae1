/*
 * Converts a width in dp to pixels, rounded to nearest: 320 dp at density 3 gives 960 px.
 */
package ad.sdk.common.core.view;

import android.app.Activity;

public class DimenUtil {
    /** The ad width in pixels for a width in dp. */
    public static int getAdWidth(Activity activity, int widthDp) {
        return (int) (widthDp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
