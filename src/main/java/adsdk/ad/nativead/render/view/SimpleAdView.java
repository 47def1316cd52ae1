/*
 * A bare AdCache subclass; its constructor passes the context and ad data unchanged to the parent,
 * which does all the work.
 */
package adsdk.ad.nativead.render.view;

import android.content.Context;

import ad.sdk.ads.model.AdData;
import app.ad.view.nativead.dialog.AdCache;

/**
 * Message-style native ad: the media in a framed, freely placed box with its own close mark.
 */
public class SimpleAdView extends AdCache {
    public SimpleAdView(Context context, AdData data) {
        super(context, data);
    }
}
