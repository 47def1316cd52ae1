/*
 * Rounds dp times density to the nearest pixel for positive input: 3dp at 1.5 gives 5.
 */
package app.ad.common.util.display;

import android.content.Context;

public class DimenUtil {
    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
