/*
 * Multiplies dp by screen density and rounds to whole pixels: 10 dp at density 2.75 is 27.5 + 0.5,
 * truncated to 28.
 */
package Strings.ui.app.core.util;

import android.content.Context;

/** Converts dp to pixels. */
public final class DimenUtil {
    private DimenUtil() {}

    public static int toPixels(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
