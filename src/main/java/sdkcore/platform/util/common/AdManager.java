/*
 * Keeps one full-size FrameLayout per key over the top activity's content view, creating it on
 * first request.
 */
package sdkcore.platform.util.common;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import sdkcore.platform.common.common.util.AppHolder;

/** Named overlay containers laid over the current activity's content. */
public class AdManager {
    private static final AdManager manager = new AdManager();

    private final Map<String, FrameLayout> containers = new HashMap<>();

    public static AdManager getManager() {
        return manager;
    }

    public FrameLayout getContainer(String key) {
        FrameLayout container = containers.get(key);
        // A cached container that is no longer attached to a window is replaced by a new one under
        // the same key. With no top activity, null is returned and the map is left unchanged.
        // Because this adds views, callers must be on the main thread.
        if (container == null || !container.isAttachedToWindow()) {
            Activity activity = AppHolder.getInstance().getActivity();
            if (activity == null) {
                return null;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            container = new FrameLayout(activity);
            content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            containers.put(key, container);
        }
        return container;
    }
}
