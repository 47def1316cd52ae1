/*
 * Registers a FileProvider for "<package>.update.provider" in the shadow package manager, writes a
 * one-byte game.apk into the external files directory, then sends FileActionReceiver an intent
 * naming that file. With extra "48" set to 1, an install view of the file's content URI must be
 * started; with 0, nothing is started.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import com.jh.mhllw.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileActionReceiverTest {

    @Test
    public void actionOpensTheDownloadedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = app.getPackageName() + ".update.provider";
        provider.name = "androidx.core.content.FileProvider";
        provider.packageName = app.getPackageName();
        provider.metaData = new Bundle();
        // misc_file_paths maps the external files directory to the "downloads" path segment seen
        // in the expected URI.
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.misc_file_paths);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), "game.apk"))) {
            out.write(1);
        }

        // The action "29" and the extra keys "93" (file name) and "48" are used as they stand.
        Intent intent = new Intent("29").putExtra("93", "game.apk").putExtra("48", 1);
        new FileActionReceiver().onReceive(app, intent);
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/vnd.android.package-archive", opened.getType());
        assertEquals("content://" + provider.authority + "/downloads/game.apk", opened.getData().toString());

        // putExtra changes the same intent, so only "48" differs from the first delivery.
        new FileActionReceiver().onReceive(app, intent.putExtra("48", 0));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
