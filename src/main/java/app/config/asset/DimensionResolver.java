/*
 * Looks up the platform dimension named status_bar_height by name, without a compile-time resource
 * id.
 */
package app.config.asset;

import android.content.Context;

public class DimensionResolver {
    /** The status bar's height in pixels, the space a full-height ad keeps clear at the top. */
    public static int dp(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, and the result is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
