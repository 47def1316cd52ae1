/*
 * Each method reads DisplayMetrics from the context's resources. getSize and getDisplayInfo simply
 * call getScreenSize, and get passes the banner design width and the screen's narrow side in dp to
 * an HttpResponse.
 */
package app.config.asset;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import ad.sdk.common.core.util.HttpResponse;

/**
 * Screen sizes and the banner width setting the ad views are laid out with.
 */
public class AdConfigProvider {
    /** Design width of a banner, in dp. */
    public static final int BANNER_WIDTH_DP = 360;

    public static Size getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // These are raw pixels for the current orientation, so width and height swap when the
        // screen rotates.
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    public static Size getSize(Context context) {
        return getScreenSize(context);
    }

    public static Size getDisplayInfo(Activity activity) {
        return getScreenSize(activity);
    }

    /** The banner width: its design width, and the narrow side of the screen as the most, in dp. */
    public static HttpResponse get(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1080x2340 pixels at density 3.0 gives min 1080, and 1080 / 3.0 = 360 dp; the
        // cast truncates any fraction.
        int maxDp = (int) (Math.min(dm.widthPixels, dm.heightPixels) / dm.density);
        return new HttpResponse(BANNER_WIDTH_DP, maxDp);
    }
}
