/*
 * Provides one shared KeyInfoHandler for processing KeyData values.
 */
package app.analytics.sync.model;

import app.analytics.common.base.service.config.bean.KeyData;

public class KeyInfoHandler {
    public static KeyInfoHandler instance;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from creating two instances.
     */
    public static KeyInfoHandler getInstance() {
        if (instance == null) {
            synchronized (KeyInfoHandler.class) {
                if (instance == null) {
                    instance = new KeyInfoHandler();
                }
            }
        }
        return instance;
    }

    public void handle(KeyData data) {
        // The cast assumes a KeyInfo and throws ClassCastException for any other KeyData type.
        KeyInfo info = (KeyInfo) data;
    }
}
