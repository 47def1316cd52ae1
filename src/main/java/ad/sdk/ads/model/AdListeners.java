/*
 * Callback types through which AdData hands a laid-out native ad to its loader: HolderBinder
 * receives a ViewHolder and ViewBinder the container itself. With ViewBinder the layout params
 * arrive null unless they were FrameLayout params.
 */
package ad.sdk.ads.model;

import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import app.ad.sdk.view.ViewHolder;

/**
 * How a native ad's loader registers the views a native ad view has laid out.
 */
public class AdListeners {
    public interface HolderBinder {
        void bindHolder(ViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public interface ViewBinder {
        void bind(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }
}
