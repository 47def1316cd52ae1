/*
 * Runnable that logs a batch of items when debug logging is on and passes them to
 * ConfigManager2.saveItemsFor for storage.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import textcodec.runtime.core.decoder.impl.StringDecoder;

public class EventBatchTask implements Runnable {
    public final ArrayList items;
    public final ConfigManager2 configManager2;

    public EventBatchTask(ConfigManager2 cm, ArrayList events) {
        this.configManager2 = cm;
        this.items = events;
    }

    @Override
    public void run() {
        if (Logger2.DEBUG) {
            Logger2.d(StringDecoder.decode(new byte[0], 138), StringDecoder.decode(new byte[0], 110) + this.items);
        }
        // The list is the one given to the constructor, held by reference, not copied.
        ConfigManager2.saveItemsFor(this.configManager2, this.items);
    }
}
