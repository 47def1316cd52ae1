/*
 * Adds nothing to AdDialogView; the context and ad data pass straight to its constructor, which
 * does all the work.
 */
package adsdk.ad.nativead.render.view;

import android.content.Context;

import ad.sdk.ads.model.AdData;
import ad.dialog.view.AdDialogView;

/**
 * Native ad in the plain dialog layout of its ad type.
 */
public class BasicAdView extends AdDialogView {
    public BasicAdView(Context context, AdData data) {
        super(context, data);
    }
}
