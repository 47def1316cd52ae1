/*
 * Checks AppUpdateDialog, which reads update JSON from RemoteConfig under KEY_UPDATE and shows a
 * dialog with its message. Clicking OK downloads the URL from a local HTTP server and starts a
 * package-install view intent through a FileProvider. Cancel, the forced variant's exit label and
 * hideUpdateWin each close or change the dialog. An offer with versionCode 0 gives empty update
 * info.
 */
package app.core.reflect.ads.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jh.mhllw.mi.R;
import com.pgrcuq.RemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {

    /**
     * Publishes an offer with the given URL and force flag, versionCode 99 and message "Version
     * 9.9", shows it on a new activity and moves the clock on 1 s so the dialog has appeared.
     */
    private Activity offerUpdate(String url, boolean force) throws Exception {
        JSONObject info = new JSONObject().put("url", url).put("actionType", 0).put("force", force)
                .put("versionCode", 99).put("message", "Version 9.9");
        RemoteConfig.update(Collections.singletonMap(AppUpdateDialog.KEY_UPDATE, info.toString()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateDialog.getInstance().show(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void updateDownloadsThePackageAndAsksToInstallIt() throws Exception {
        byte[] apk = "package bytes".getBytes();
        // Port 0 lets the system choose a free port, which is read back through getAddress for the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves fixed bytes with their exact length for the download.
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            Activity activity = offerUpdate("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk", false);
            // The test registers a FileProvider with the "<package>.update.provider" authority and
            // the misc_file_paths XML before OK is clicked, so a content URI can be made for the
            // downloaded file.
            ProviderInfo provider = new ProviderInfo();
            provider.authority = activity.getPackageName() + ".update.provider";
            provider.name = FileProvider.class.getName();
            provider.packageName = activity.getPackageName();
            provider.metaData = new Bundle();
            provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.misc_file_paths);
            shadowOf(activity.getPackageManager()).addOrUpdateProvider(provider);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Version 9.9", ((TextView) dialog.findViewById(R.id.update_message)).getText().toString());

            dialog.findViewById(R.id.update_ok).performClick();
            // OK dismisses the dialog before the download finishes.
            assertFalse(dialog.isShowing());

            Intent install = null;
            // Polls up to 100 times, 50 ms apart, which is about 5 s, idling the main looper each
            // time so an intent posted from the download can start.
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                install = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Stops the server even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void laterAndHideCloseTheDialogAndNoOfferForTheInstalledVersion() throws Exception {
        // Port 1 is never reached because these dialogs are only cancelled or hidden.
        offerUpdate("http://127.0.0.1:1/game.apk", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update_cancel).performClick();
        assertFalse(dialog.isShowing());

        Activity activity = offerUpdate("http://127.0.0.1:1/game.apk", true);
        Dialog forced = ShadowDialog.getLatestDialog();
        // A forced offer relabels the cancel button with the privacy_update_exit string.
        assertEquals(activity.getString(R.string.privacy_update_exit),
                ((TextView) forced.findViewById(R.id.update_cancel)).getText().toString());
        AppUpdateDialog.getInstance().hideUpdateWin();
        assertFalse(forced.isShowing());

        // An offer with versionCode 0 must give an empty string from getUpdateInfo.
        RemoteConfig.update(Collections.singletonMap(AppUpdateDialog.KEY_UPDATE, "{\"versionCode\":0}"));
        assertEquals("", AppUpdateDialog.getInstance().getUpdateInfo(activity));
    }
}
