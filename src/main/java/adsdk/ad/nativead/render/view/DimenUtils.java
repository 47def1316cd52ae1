/*
 * Adds nothing to AdTemplateView: the context and ad data go unchanged to its constructor, which
 * does all the work.
 */
package adsdk.ad.nativead.render.view;

import android.content.Context;

import ad.sdk.ads.model.AdData;
import ad.dialog.view.AdTemplateView;

/**
 * Native template ad placed by the size and position in the slot's settings (view type 5).
 */
public class DimenUtils extends AdTemplateView {
    public DimenUtils(Context context, AdData data) {
        super(context, data);
    }
}
