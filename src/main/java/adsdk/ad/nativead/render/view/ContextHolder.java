/*
 * A bare AdDialogView subclass whose constructor hands the context and ad data straight to its
 * parent.
 */
package adsdk.ad.nativead.render.view;

import android.content.Context;

import ad.sdk.ads.model.AdData;
import ad.dialog.view.AdDialogView;

/**
 * Native dialog ad of the large-image types (16 to 18).
 */
public class ContextHolder extends AdDialogView {
    public ContextHolder(Context context, AdData data) {
        super(context, data);
    }
}
