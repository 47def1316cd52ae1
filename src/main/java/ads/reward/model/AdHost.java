/*
 * Wraps an activity and puts ad views into its content frame. Each view is registered under a key
 * with AdManager2 so close paths can find and remove it.
 */
package ads.reward.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The screen an ad is shown on: its activity and the content frame the ad views are added to.
 */
public class AdHost {
    private final Activity activity;

    public AdHost(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addADView(View view, String key) {
        // Without an activity the view is neither added nor registered.
        if (activity == null) {
            return;
        }
        // A view that still has a parent cannot be added again (addView throws
        // IllegalStateException), so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // -1 is MATCH_PARENT, so a view without its own params fills the content frame.
        content.addView(view, lp != null ? lp : new FrameLayout.LayoutParams(-1, -1));
        AdManager2.getInstance().addAd(key, view);
    }
}
