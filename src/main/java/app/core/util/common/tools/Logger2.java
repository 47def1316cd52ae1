/*
 * showToast only writes String.valueOf(msg) as a debug log line under the tag.
 */
package app.core.util.common.tools;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger2 {
    public static void showToast(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
