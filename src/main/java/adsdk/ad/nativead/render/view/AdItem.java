/*
 * Adds nothing to AdDialogView: the context and ad data go unchanged to its constructor, which
 * does all the work.
 */
package adsdk.ad.nativead.render.view;

import android.content.Context;

import ad.sdk.ads.model.AdData;
import ad.dialog.view.AdDialogView;

/**
 * Native ad shown as an item dialog, laid out by the slot's ad type.
 */
public class AdItem extends AdDialogView {
    public AdItem(Context context, AdData data) {
        super(context, data);
    }
}
