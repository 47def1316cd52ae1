/*
 * Process-wide holder of the application context that looks up downloaded files by name and
 * cancels notifications by id. Files are looked up in the app's external files directory, or the
 * internal one when that is unavailable.
 */
package Strings.ui.app.core.files;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;

/** The app's downloaded files, found by file name, and the notifications shown for them. */
public final class FileManager {
    /**
     * Holds only the application context (see getInstance), so the static field keeps no activity
     * alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static FileManager instance;

    private final Context context;

    private FileManager(Context context) {
        this.context = context;
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The downloaded file of that name, or null when there is none. */
    public File getFile(String fileId) {
        if (fileId == null) {
            return null;
        }
        // getExternalFilesDir returns null when shared storage is unavailable; the lookup then
        // falls back to the internal files directory.
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : context.getFilesDir(), fileId);
        // A missing name and a directory both give null, so callers only ever get regular files.
        return file.isFile() ? file : null;
    }

    public void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
