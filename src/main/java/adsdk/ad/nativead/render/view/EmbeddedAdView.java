/*
 * A bare NativeAdLayoutView subclass; its constructor passes the context and ad data unchanged to
 * the parent, which does all the work.
 */
package adsdk.ad.nativead.render.view;

import android.content.Context;

import ad.sdk.ads.model.AdData;
import ad.dialog.view.NativeAdLayoutView;

/**
 * Native ad embedded in the game screen, laid out from the slot's layout settings.
 */
public class EmbeddedAdView extends NativeAdLayoutView {
    public EmbeddedAdView(Context context, AdData data) {
        super(context, data);
    }
}
