package com.xiaomi.onetrack.config;

import textcodec.runtime.core.decoder.impl.SecondaryStringDecoder;
import textcodec.runtime.core.decoder.impl.StringDecoder;

public class DeleteEventTask implements Runnable {
    public final ConfigManager2 configManager2;
    public final String rowId;

    public DeleteEventTask(ConfigManager2 cm, String id) {
        this.configManager2 = cm;
        this.rowId = id;
    }

    @Override
    public void run() {
        try {
            ConfigManager2.getDbHelper(this.configManager2).getWritableDatabase().delete(SecondaryStringDecoder.adPosition(new byte[0], 111), StringDecoder.decode(new byte[0], 69), new String[]{this.rowId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
