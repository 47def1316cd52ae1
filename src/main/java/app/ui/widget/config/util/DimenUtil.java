/*
 * Scales a dp value by the screen density factor. For example, 16 dp at density 2.0 gives 32 px.
 */
package app.ui.widget.config.util;

import android.content.Context;

/** Converts dp to pixels. */
public final class DimenUtil {
    private DimenUtil() {}

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
