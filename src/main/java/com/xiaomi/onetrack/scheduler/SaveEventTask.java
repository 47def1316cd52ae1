/*
 * Persists one event and then triggers an upload for its type, as a Runnable run off the caller's
 * thread. The event is written twice: through EventStore.addEvent with the given store, and
 * asynchronously through the database package's EventStore singleton. Any exception is logged
 * rather than thrown, so a failed save or send never reaches the thread running the task.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import guard.text.codec.runtime.decoder.StringDecoder;
import guard.text.codec.runtime.decoder.ByteArrayDecoder;

public class SaveEventTask implements Runnable {
    public final EventStore manager;
    public final EventPayload event;

    public SaveEventTask(EventStore manager, EventPayload event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventStore.addEvent(manager, event);
            com.xiaomi.onetrack.database.EventStore.getInstance().addAsync(event);

            Logger2.log(ByteArrayDecoder.decode(new byte[]{},236),
                ByteArrayDecoder.decode(new byte[]{},96)+event.getSource()+ByteArrayDecoder.decode(new byte[]{},134)+ event.getData().toString());

            // The event's own type selects which upload UploadManager is asked to send.
            int type = event.getType();
            UploadManager.getInstance().send(type, false);
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{},207), ByteArrayDecoder.decode(new byte[]{},75), e);
        }
    }
}
