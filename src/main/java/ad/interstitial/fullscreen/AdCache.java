/*
 * Slot handler that never delivers an ad. prepare and cache report failure straight away, fetch
 * closes the slot, and init and clear do nothing beyond returning true.
 */
package ad.interstitial.fullscreen;

import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;

/**
 * Handler of the slot type the mediation service has no format for: every request is answered
 * with "no ad", and a hide ends the slot.
 */
public class AdCache {
    public static final String NO_AD = "no ad for this slot type";

    public boolean init(String... params) {
        return true;
    }

    public void prepare(AdSlot slot) {
        // The slot records ":" plus NO_AD as its message and sends a failed result, which a later
        // close cannot replace.
        slot.notifyNoAd("", NO_AD);
    }

    public void cache(AdSlot slot, AdHost host) {
        slot.notifyNoAd("", NO_AD);
    }

    public void fetch(AdSlot slot) {
        slot.close();
    }

    /** Clears what the handler holds for the slot: it holds nothing, so the slot's own close path reports its end. */
    public void clear(AdSlot slot) {
    }
}
