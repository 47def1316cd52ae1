/*
 * Makes a media view visible and raises it above its siblings so it draws on top; null is ignored.
 */
package ad.dialog.view.media;

import android.view.View;

public class MediaViewHelper {
    /** Readies a video view placed in a media view: shown and in front. */
    public static void onView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
        }
    }
}
