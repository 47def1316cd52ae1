/*
 * Static helper that writes String.valueOf(msg) to the debug log under the given tag.
 */
package app.ui.common.util.support;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class LogUtil {
    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
