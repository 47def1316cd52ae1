/*
 * Lets a loaded ad name the slot it was loaded for.
 */
package adsdk.ad.nativead.render;

import ads.reward.model.AdSlot;

/**
 * A loaded native ad, by the slot it was loaded for.
 */
public interface AdRequest {
    AdSlot getSlot();
}
