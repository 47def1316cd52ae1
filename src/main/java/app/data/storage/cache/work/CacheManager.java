/*
 * Downloads files over HTTP into a folder under the app's external files directory, and uses
 * internal storage when external storage is unavailable. A caller builds a CacheRequest, may
 * override its file name, subfolder and listener, and then enqueues it. A single worker thread
 * runs the downloads one at a time, in the order they were submitted. Tasks are tracked by URL so
 * that cancel can find and interrupt them. Each download reports progress, success or failure to
 * its listener on that worker thread, not on the main thread.
 */
package app.data.storage.cache.work;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.data.storage.cache.log.Logger2;

/** A download queue: each request's file is fetched on a worker thread into the app's files folder. */
public class CacheManager {
    private static final String TAG = "CacheManager";
    private static CacheManager instance;

    private final File root;
    /**
     * Only one worker thread exists, so a second enqueued request waits until the first download
     * returns.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by URL: enqueuing the same URL again replaces the earlier Future in this map, and
     * cancel then reaches only the latest one.
     */
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();

    /**
     * All three callbacks run on the download worker thread, so UI work inside them must be posted
     * to the main thread.
     */
    public interface Listener {
        void onProgress(int percent);

        void onFinished(File file);

        void onFailed(String url);
    }

    public static class CacheRequest {
        final String url;
        String fileName;
        /**
         * An empty subDir puts the file directly in the root folder.
         */
        String subDir = "";
        Listener listener;

        public CacheRequest(String url) {
            this.url = url;
            this.fileName = url.substring(url.lastIndexOf('/') + 1);
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setSubDir(String subDir) {
            this.subDir = subDir;
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }
    }

    private CacheManager(Context context) {
        // getExternalFilesDir can return null when shared storage is not available, and the
        // internal files folder is used in that case.
        File dir = context.getExternalFilesDir(null);
        root = dir != null ? dir : context.getFilesDir();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no Activity. Later
            // calls ignore the context they are given.
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public void enqueue(final CacheRequest request) {
        // The task removes its own entry once download returns, whether the download finished,
        // failed or was cancelled.
        running.put(request.url, executor.submit(new Runnable() {
            @Override
            public void run() {
                download(request);
                running.remove(request.url);
            }
        }));
    }

    /**
     * Removes the tracked Future and cancels it with interruption. A task still in the queue never
     * starts. A running task stops at its next loop check, where the failure path deletes its
     * partial file and calls onFailed. An unknown URL does nothing.
     */
    public void cancel(String url) {
        Future<?> task = running.remove(url);
        if (task != null) {
            task.cancel(true);
        }
    }

    void download(CacheRequest request) {
        File dir = new File(root, request.subDir);
        File file = new File(dir, request.fileName);
        HttpURLConnection connection = null;
        try {
            // The result of mkdirs is not checked. If the folder cannot be made, the
            // FileOutputStream constructor throws and the request takes the normal failure path.
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            // This is -1 when the server sends no length. The total > 0 check below then skips
            // every progress callback.
            long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Cancellation is seen only between buffer reads. Throwing an IOException here
                    // sends a cancel through the same cleanup as a network error.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (request.listener != null && total > 0) {
                        // The multiply happens before the divide and in long arithmetic, so the
                        // percent is exact and large files do not overflow: 4096 of 8192 bytes
                        // gives 50.
                        request.listener.onProgress((int) (done * 100 / total));
                    }
                }
            }
            if (request.listener != null) {
                // Reached only after try-with-resources has closed both streams, so the file is
                // complete when the listener receives it.
                request.listener.onFinished(file);
            }
        } catch (IOException e) {
            Logger2.log(TAG, request.url + " " + e);
            // A failed or cancelled download leaves no partial file on disk.
            file.delete();
            if (request.listener != null) {
                request.listener.onFailed(request.url);
            }
        } finally {
            if (connection != null) {
                // The connection is released on every path, including failures that happen before
                // any stream was opened.
                connection.disconnect();
            }
        }
    }
}
