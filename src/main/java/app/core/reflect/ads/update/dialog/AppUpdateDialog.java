/*
 * Runs an in-app update. getUpdateInfo parses the update_info remote value and keeps it only when
 * its version code is above the installed one; show posts the dialog after a short delay, and its
 * buttons lead to download. download fetches the package through CacheManager into an update
 * subfolder, then install hands it to the system installer through a FileProvider URI. Progress
 * and failure callbacks are posted to the main thread before they touch views. The single instance
 * holds the current dialog and a count of show requests.
 */
package app.core.reflect.ads.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jh.mhllw.mi.R;
import com.pgrcuq.RemoteConfig;

import java.io.File;

import app.config.asset.MainThreadDispatcher;
import app.data.storage.cache.work.CacheManager;
import app.version.VersionChecker;

/** The update dialog (a newer version from the remote config) and the download and install of its package. */
public class AppUpdateDialog {
    static final String KEY_UPDATE = "update_info";
    static final String SUB_DIR = "update";
    /**
     * Milliseconds between a show call and the dialog appearing.
     */
    static final long SHOW_DELAY = 500L;

    private static AppUpdateDialog instance;

    /**
     * Created from the activity on the first download and reused after that.
     */
    public CacheManager cacheManager;
    /**
     * The dialog that showDialog opened last; hideUpdateWin dismisses it and clears the field.
     */
    Dialog dialog;
    /**
     * Counts show calls, and each call passes the incremented value to its task as the index.
     */
    int shown;

    public static synchronized AppUpdateDialog getInstance() {
        if (instance == null) {
            instance = new AppUpdateDialog();
        }
        return instance;
    }

    /** The update on offer as JSON when it is newer than the installed version, otherwise "". */
    public String getUpdateInfo(Context context) {
        // A null config means the remote value gave no usable update.
        UpdateConfig config = UpdateConfig.fromJson(RemoteConfig.getValue(KEY_UPDATE));
        // Equal versions count as no update: remote 12 with installed 12 gives "".
        if (config == null || config.getVersionCode() <= VersionChecker.getVersionCode(context)) {
            return "";
        }
        // show parses this string back with fromJson, so toString and fromJson must stay
        // compatible.
        return config.toString();
    }

    public void show(Activity activity) {
        // Runs the version check again through getUpdateInfo, so nothing is shown once the
        // installed version is current.
        UpdateConfig config = UpdateConfig.fromJson(getUpdateInfo(activity));
        if (config != null) {
            // The work runs SHOW_DELAY ms (500) later on the main thread, and ++shown gives this
            // request a new index, 1 on the first call.
            MainThreadDispatcher.postDelayed(new DelayedActionRunnable(new ShowDialogTask(this, activity, config, ++shown)), SHOW_DELAY);
        }
    }

    public void hideUpdateWin() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field after dismiss makes a second call do nothing.
            dialog = null;
        }
    }

    public void downloadApp(Activity activity, String json) {
        UpdateConfig config = UpdateConfig.fromJson(json);
        if (config != null) {
            // The empty url skips the already-downloaded shortcut in download, and null views mean
            // no progress is displayed.
            startDownloadQuiet(activity, "", config, null, null, 0);
        }
    }

    public static void showDialog(AppUpdateDialog owner, Activity activity, UpdateConfig config, int index) {
        // Showing a dialog on a finishing activity can fail with a bad window token, so the dialog
        // is skipped.
        if (activity.isFinishing()) {
            return;
        }
        ShowDialogTask task = new ShowDialogTask(owner, activity, config, index);
        Dialog dialog = new Dialog(activity, R.style.privacy_update_dialog);
        dialog.setContentView(R.layout.privacy_update_dialog);
        // Back presses and outside taps do not dismiss the dialog, which leaves the buttons as the
        // only way to act.
        dialog.setCancelable(false);
        TextView title = dialog.findViewById(R.id.update_title);
        TextView message = dialog.findViewById(R.id.update_message);
        ProgressBar progress = dialog.findViewById(R.id.update_progress);
        Button ok = dialog.findViewById(R.id.update_ok);
        Button cancel = dialog.findViewById(R.id.update_cancel);
        message.setText(config.getMessage());
        // The forced branch relabels cancel with the exit string and gives ok the title view
        // instead of the dialog; only the optional branch hands the dialog to both listeners.
        if (config.isForceUpdate()) {
            ok.setOnClickListener(new ProgressActionClickListener(task, title, message, progress, index));
            cancel.setText(R.string.privacy_update_exit);
            cancel.setOnClickListener(new ExitAppClickListener(task, index));
        } else {
            ok.setOnClickListener(new DialogActionClickListener(task, dialog, message, progress, index));
            cancel.setOnClickListener(new DismissDialogClickListener(task, index, dialog));
        }
        // Stored before show, so hideUpdateWin can reach the dialog while it is up.
        owner.dialog = dialog;
        dialog.show();
    }

    /**
     * Visible form: sets the title to the downloading string and reveals the progress bar before
     * it takes the shared download path.
     */
    public void startDownload(Activity activity, String url, UpdateConfig config, TextView titleView, TextView messageView, ProgressBar progress, int index) {
        titleView.setText(R.string.privacy_update_downloading);
        progress.setVisibility(View.VISIBLE);
        download(activity, url, config, messageView, progress);
    }

    /**
     * Quiet form: the same download, leaving the title and the progress bar's visibility as they
     * are.
     */
    public void startDownloadQuiet(Activity activity, String url, UpdateConfig config, TextView messageView, ProgressBar progress, int index) {
        download(activity, url, config, messageView, progress);
    }

    /** A path already downloaded is installed at once; otherwise the config's address is fetched first. */
    void download(final Activity activity, String url, UpdateConfig config, final TextView messageView, final ProgressBar progress) {
        // A url naming an existing file installs that file at once; an empty url, a folder or a
        // missing file falls through to a fresh fetch of config.getUrl().
        if (!TextUtils.isEmpty(url) && new File(url).isFile()) {
            install(activity, new File(url));
            return;
        }
        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance(activity);
        }
        CacheManager.CacheRequest request = new CacheManager.CacheRequest(config.getUrl());
        request.setSubDir(SUB_DIR);
        // Each callback posts to the main thread before it touches views or starts the installer,
        // whatever thread CacheManager reports on.
        request.setListener(new CacheManager.Listener() {
            @Override
            public void onProgress(final int percent) {
                MainThreadDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        // The views are null on the quiet path, so each one is checked.
                        if (progress != null) {
                            progress.setProgress(percent);
                        }
                        if (messageView != null) {
                            // Shows the percentage as text, so 42 becomes "42%".
                            messageView.setText(percent + "%");
                        }
                    }
                });
            }

            @Override
            public void onFinished(final File file) {
                MainThreadDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        install(activity, file);
                    }
                });
            }

            @Override
            public void onFailed(String failedUrl) {
                MainThreadDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        if (messageView != null) {
                            // On failure only the message changes; the dialog stays up and no
                            // retry starts here.
                            messageView.setText(R.string.privacy_update_failed);
                        }
                    }
                });
            }
        });
        cacheManager.enqueue(request);
    }

    void install(Activity activity, File apk) {
        // The authority is the package name plus ".update.provider", and a FileProvider declared
        // with that authority must have a path that covers the update subfolder.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".update.provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the intent to the system installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts the
        // installer in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
