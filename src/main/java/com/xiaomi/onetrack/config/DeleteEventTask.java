/*
 * Deletes the rows matching one scene name from a table, using the database helper that
 * ConfigManager2 exposes.
 */
package com.xiaomi.onetrack.config;

import textcodec.runtime.core.decoder.impl.SecondaryStringDecoder;
import textcodec.runtime.core.decoder.impl.StringDecoder;

public class DeleteEventTask implements Runnable {
    public final ConfigManager2 configManager2;
    public final String sceneName;

    public DeleteEventTask(ConfigManager2 cm, String sceneName) {
        this.configManager2 = cm;
        this.sceneName = sceneName;
    }

    @Override
    public void run() {
        try {
            // Any failure is printed and swallowed, so the rows simply stay.
            ConfigManager2.getDbHelper(this.configManager2).getWritableDatabase().delete(SecondaryStringDecoder.adPosition(new byte[0], 111), StringDecoder.decode(new byte[0], 69), new String[]{this.sceneName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
