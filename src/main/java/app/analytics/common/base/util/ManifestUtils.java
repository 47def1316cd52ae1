/*
 * Fetches one value from the app's manifest meta-data bundle as text.
 */
package app.analytics.common.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads the application's manifest meta-data. */
public final class ManifestUtils {
    private ManifestUtils() {}

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Gives null when there is no meta-data bundle, the key is absent or the package is
            // not found; other values become text, so an integer 5 gives "5".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
