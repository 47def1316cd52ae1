/*
 * Looks up the ad result for a slot and then does one of three things: loads the result's first
 * image path through ImageCache, records the size of a bitmap the result already holds, or reports
 * a problem to the slot. Loading is asynchronous. The callback stores the bitmap on the result and
 * writes its width and height into the params of the result's own slot, so those params are filled
 * only after the callback runs. Every key and message string comes from TextDecoder or
 * StringDecoder.
 */
package app.image.handler;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.core.core.base.base.StringDecoder;
import app.core.core.base.base.TextDecoder;
import app.sdk.base.app.AdResult;
import app.sdk.base.core.AdManager;
import ads.reward.model.AdSlot;
import app.image.loader.disk.cache.ImageCache.Callback;
import app.image.loader.disk.cache.ImageCache;
import app.sdk.core.base.log.Logger2;

public class ImageHandler {

    /**
     * A null slot returns without doing anything. Otherwise the branches are tried in order: no
     * result, a non-empty path list, an existing bitmap, and then the fallback.
     */
    public static void handleRequest(final AdSlot slot) {
        if (slot != null) {
            final AdResult result = AdManager.getManager().findAd(slot);
            if (result == null) {
                // No ad was found for this slot, and this branch uses reportError while the other
                // failures use report.
                slot.reportError(TextDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 85), "", "");
            } else if (result.getPaths() != null && result.getPaths().size() > 0) {
                // Only the first path is loaded and any further paths are ignored.
                String path = result.getPaths().get(0);
                // 1. load image
                ImageCache.obtainInstance().load(AdManager.getManager().getApplication(), path, new Callback() {
                    @Override
                    public void onBitmap(String path, Bitmap bitmap) {
                        // The null check keeps the first bitmap delivered, so a later callback for
                        // the same result changes neither the bitmap nor the params.
                        if (bitmap != null && result.getBitmap() == null) {
                            result.setBitmap(bitmap);
                            AdSlot resultSlot = result.getSlot();
                            if (resultSlot != null) {
                                // These params belong to the result's slot, which may differ from
                                // the incoming slot whose ad and position ids are logged below.
                                HashMap<String, String> params = resultSlot.getParams();
                                if (params != null) {
                                    String width = String.valueOf(bitmap.getWidth());
                                    params.put(StringDecoder.decode(new byte[]{}, 142), width);

                                    String height = String.valueOf(bitmap.getHeight());
                                    params.put(StringDecoder.decode(new byte[]{}, 33), height);

                                    String logIds = TextDecoder.decode(new byte[]{}, 131) + slot.getAdId() + StringDecoder.decode(new byte[]{}, 210) + slot.getPosId();
                                    Logger2.log(StringDecoder.decode(new byte[]{}, 94), logIds);

                                    String logMsg = StringDecoder.decode(new byte[]{}, 18) + bitmap.getWidth() + TextDecoder.decode(new byte[]{}, 27) + bitmap.getHeight();
                                    Logger2.log(StringDecoder.decode(new byte[]{}, 147), logMsg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String path, String message) {
                        // The report combines the failing path with the loader's own message.
                        String unloadMsg = TextDecoder.decode(new byte[]{}, 36) + path + StringDecoder.decode(new byte[]{}, 74) + message;
                        slot.report(StringDecoder.decode(new byte[]{}, 125), unloadMsg, "", "");
                    }
                });
            } else if (result.getBitmap() != null) {
                // A bitmap is already present and there are no paths, so only the size params are
                // written and nothing is loaded or logged.
                AdSlot resultSlot = result.getSlot();
                if (resultSlot != null) {
                    HashMap<String, String> params = resultSlot.getParams();
                    if (params != null) {
                        String width = String.valueOf(result.getBitmap().getWidth());
                        params.put(StringDecoder.decode(new byte[]{}, 60), width);

                        String height = String.valueOf(result.getBitmap().getHeight());
                        params.put(TextDecoder.decode(new byte[]{}, 111), height);
                    }
                }
            } else {
                // Reports only when the result has an empty message, no payload, and a type that
                // differs from the decoded value also used in the no-result branch.
                if (TextUtils.isEmpty(result.getMessage()) && result.getPayload() == null && !TextUtils.equals(result.getType(), TextDecoder.decode(new byte[]{}, 245))) {
                    slot.report(TextDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 57), "", "");
                }
            }
        }
    }

}
