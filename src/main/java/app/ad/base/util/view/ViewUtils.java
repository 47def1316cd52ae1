/*
 * Static view helpers that detach a view from its parent and parse colour strings without
 * throwing.
 */
package app.ad.base.util.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /**
     * Does nothing for a null view or one whose parent is not a ViewGroup, such as a detached
     * view.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The colour a string names, or the fallback where it names none (a hidden literal). */
    public static int parseColor(String color, int fallback) {
        // Both a malformed string and a null one fall back, so callers need no catch of their own.
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException | NullPointerException e) {
            return fallback;
        }
    }
}
