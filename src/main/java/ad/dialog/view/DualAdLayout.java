/*
 * Vertical container that shows every native ad of a slot group at once. The constructor builds
 * one AdDialogView for each AdData the pool holds for the group, and load, show and close calls
 * are forwarded to all of them. A close from any child closes the whole group and notifies the
 * outer listener once.
 */
package ad.dialog.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.ads.model.AdData;
import adsdk.ad.nativead.pool.AdPoolManager;
import adsdk.ad.nativead.render.AdRequest;
import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;
import app.ad.nativeview.NativeAdContract;
import app.ad.nativeview.OnCloseListener;

/**
 * The two native ads of a slot group shown together: a dialog ad for each; closing one closes both.
 */
public class DualAdLayout extends LinearLayout implements NativeAdContract {
    private final List<NativeAdContract> views = new ArrayList<>();
    private OnCloseListener listener;
    private boolean closed;

    public DualAdLayout(Context context, String groupKey) {
        super(context);
        setOrientation(VERTICAL);
        // Requests that are not AdData get no view, so an empty or non-native group leaves the
        // list empty and the forwarded calls do nothing.
        for (AdSlot slot : AdPoolManager.getInstance().getSlotsByGroup(groupKey)) {
            AdRequest request = AdPoolManager.getInstance().getRequest(slot);
            if (request instanceof AdData) {
                NativeAdContract view = new AdDialogView(context, (AdData) request);
                view.setOnCloseListener(new OnCloseListener() {
                    @Override
                    public void onClose() {
                        close();
                    }
                });
                views.add(view);
            }
        }
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoad() {
        for (NativeAdContract view : views) {
            view.onLoad();
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        // The flag is set before the children close: a child's close can call back into close(),
        // and the flag makes that nested call return at once.
        closed = true;
        for (NativeAdContract view : views) {
            view.close();
        }
        // The outer listener hears a single close even when several children report theirs.
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void showAd(AdHost host) {
        for (NativeAdContract view : views) {
            view.showAd(host);
        }
    }
}
