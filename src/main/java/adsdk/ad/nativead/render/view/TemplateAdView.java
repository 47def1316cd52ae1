/*
 * Adds nothing to AdTemplateView; the context and ad data go straight to its constructor, which
 * does all the work.
 */
package adsdk.ad.nativead.render.view;

import android.content.Context;

import ad.sdk.ads.model.AdData;
import ad.dialog.view.AdTemplateView;

/**
 * Native template ad of view types 6 to 8.
 */
public class TemplateAdView extends AdTemplateView {
    public TemplateAdView(Context context, AdData data) {
        super(context, data);
    }
}
