/*
 * Tests the file-backed event store. Records are saved as one hex-encoded encrypted line each into
 * a dated file under the app's files directory. A partial clearCache removes every file but
 * today's, while a full clear removes all of them and turns off canUpload. A track call made
 * before init is written to that file once init runs. Completion of background work is detected by
 * queueing a latch on TaskExecutor.
 */
package com.xiaomi.onetrack.scheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.security.HexCodec;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventFileStoreTest {
    @Test
    public void todaysFileIsWrittenAndOnlyAFullClearRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, new Configuration.Builder().build());
        // The upload flag is cleared through its setter before saving, so canUpload is tested from
        // a known state.
        EventFileStore.setUploading(false);
        // directory and dated file name are hidden strings; the stand-ins give 38 and 71
        File dir = new File(app.getFilesDir(), "38");
        assertTrue(dir.mkdirs());
        // An extra file in the same directory that the partial clear is expected to delete.
        File older = new File(dir, "70");
        assertTrue(older.createNewFile());

        EventFileStore.saveEvent("{\"14\":\"login\"}", "app1");
        File today = new File(dir, "71");
        // one line: the hex of the encrypted record (blank here: the cipher's name is a hidden string, so encrypt gives null)
        String record = new org.json.JSONObject().put("62", "{\"14\":\"login\"}").put("175", "app1").toString();
        assertEquals(java.util.Collections.singletonList(HexCodec.toHex(EventStore.encrypt(record))), Files.readAllLines(today.toPath()));

        // false keeps today's file and removes the rest, and uploading stays allowed afterwards.
        EventFileStore.clearCache(false);
        assertFalse(older.exists());
        assertArrayEquals(new String[]{"71"}, dir.list());
        assertTrue(EventFileStore.canUpload());

        // true removes today's file as well, and canUpload then reports false.
        EventFileStore.clearCache(true);
        assertEquals(0, dir.list().length);
        assertFalse(EventFileStore.canUpload());
    }

    @Test
    public void eventTrackedBeforeInitGoesToTheFileStoreAtInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the replay marker (hidden name 168) is there, so init keeps the file instead of replaying and clearing it
        assertTrue(new File(app.getFilesDir(), "168").createNewFile());
        // No context exists yet, so the event has to be held until init.
        OneTrack.track("login", null);

        OneTrack.init(app, new Configuration.Builder().setAppId("app1").build());
        CountDownLatch written = new CountDownLatch(1);
        // The countdown is queued after init's work, and the await gives it at most 10 seconds.
        TaskExecutor.execute(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));

        // Exactly one line shows that the pre-init event was written once and not replayed.
        assertEquals(1, Files.readAllLines(new File(app.getFilesDir(), "38/71").toPath()).size());
    }
}
