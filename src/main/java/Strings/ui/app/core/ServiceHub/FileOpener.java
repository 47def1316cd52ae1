/*
 * Opens a file with whatever app claims its MIME type. openFile wraps the file in a FileProvider
 * content URI, picks the type through mimeType, and starts an ACTION_VIEW activity.
 */
package Strings.ui.app.core.ServiceHub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/** Opens a file in the app that handles its type (an APK in the package installer). */
public final class FileOpener {
    private FileOpener() {}

    public static void openFile(Context context, File file) {
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType(file));
        // NEW_TASK lets a non-activity context start the activity; the read grant lets the
        // receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static String mimeType(File file) {
        String name = file.getName();
        // The text after the last dot, lowercased: "Game.APK" gives "apk"; with no dot,
        // lastIndexOf gives -1, so the whole name is used.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if ("apk".equals(ext)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "*/*";
    }
}
