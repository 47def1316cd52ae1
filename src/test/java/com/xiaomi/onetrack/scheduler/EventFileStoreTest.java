package com.xiaomi.onetrack.scheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EventFileStoreTest {
    @Test
    public void todaysFileIsWrittenAndOnlyAFullClearRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, new Configuration.Builder().build());
        EventFileStore.setUploading(false);
        // directory and dated file name are hidden strings; the stand-ins give 38 and 71
        File dir = new File(app.getFilesDir(), "38");
        assertTrue(dir.mkdirs());
        File older = new File(dir, "70");
        assertTrue(older.createNewFile());

        EventFileStore.saveEvent("{\"14\":\"login\"}", "app1");
        File today = new File(dir, "71");
        assertTrue(today.exists());

        EventFileStore.clearCache(false);
        assertFalse(older.exists());
        assertArrayEquals(new String[]{"71"}, dir.list());
        assertTrue(EventFileStore.canUpload());

        EventFileStore.clearCache(true);
        assertEquals(0, dir.list().length);
        assertFalse(EventFileStore.canUpload());
    }
}
