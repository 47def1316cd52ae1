package com.xiaomi.onetrack.scheduler;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.codec.text.ByteArrayDecoder;
import stringguard.runtime.core.codec.text.StringDecoder;

/**
 * Hands each event stored in today's file to the callback, then clears all cached files and
 * releases the uploading flag so EventFileStore can start another upload.
 */
public final class UploadTask implements Runnable {
    public final EventCallback listener;

    public UploadTask(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> events = EventFileStore.readEvents();
            if (events != null && events.size() > 0) {
                for (JSONObject json : events) {
                    // optString yields an empty string when a field is missing, so the callback
                    // never receives null here.
                    String payload = json.optString(StringDecoder.decode(new byte[]{}, 218));
                    String appId = json.optString(StringDecoder.decode(new byte[]{}, 195));

                    listener.onEvent(payload, appId);
                }
            }

            // Passing true also deletes today's file; an exception from the callback skips this,
            // so the files stay for a later upload.
            EventFileStore.clearCache(true);
        } catch (Exception e) {
            Logger2.warn(ByteArrayDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 101) + e.toString());
        }

        // Runs after the try whether or not an Exception was caught, so a failed upload does not
        // block later ones.
        EventFileStore.setUploading(false);
    }
}
