/*
 * Lets the config parser build an AdSlot from an element's attribute map.
 */
package app.config.remote;

import java.util.HashMap;

import ads.reward.model.AdSlot;

public class AdController extends AdSlot {
    public AdController(HashMap<String, String> attr) {
        super(attr);
    }
}
