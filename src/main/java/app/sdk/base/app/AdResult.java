/*
 * Carries one loaded ad from the loader to its display. The slot, type, image paths, payload and
 * message are fixed at construction. A bitmap is filled in later, once the image has been decoded,
 * and it is the only part that changes afterwards.
 */
package app.sdk.base.app;

import android.graphics.Bitmap;

import java.util.List;

import ads.reward.model.AdSlot;

/** A loaded ad: the slot it was asked for, its image paths, and the image once loaded. */
public class AdResult {
    private final AdSlot slot;
    private final String type;
    private final List<String> paths;
    private final Object payload;
    private final String message;
    /**
     * Null until setBitmap is called, so a reader must handle a result whose image is not loaded
     * yet.
     */
    private Bitmap bitmap;

    public AdResult(AdSlot slot, String type, List<String> paths, Object payload, String message) {
        this.slot = slot;
        this.type = type;
        // The list reference is kept exactly as passed, so later changes the caller makes to it
        // show through getPaths.
        this.paths = paths;
        this.payload = payload;
        this.message = message;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public String getType() {
        return type;
    }

    public List<String> getPaths() {
        return paths;
    }

    public Object getPayload() {
        return payload;
    }

    public String getMessage() {
        return message;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
