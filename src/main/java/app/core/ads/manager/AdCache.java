/*
 * Holds one PlayerConfig reference: each setBody replaces it, and getBody returns null until the
 * first set.
 */
package app.core.ads.manager;

import app.cache.sync2.PlayerConfig;

/** Keeps the last result a channel delivered. */
public class AdCache {
    private PlayerConfig body;

    public void setBody(PlayerConfig config) {
        body = config;
    }

    public PlayerConfig getBody() {
        return body;
    }
}
