/*
 * Pairs a decoded bitmap with the LoadTask that produced it, so LoadTask can post it through
 * MainThreadDispatcher and hand the bitmap to that task's callback.
 */
package app.image.loader.disk.cache;

import android.graphics.Bitmap;

public class DeliverRunnable implements Runnable {

    public final LoadTask loadTask;
    public final Bitmap bitmap;

    public DeliverRunnable(LoadTask task, final Bitmap bitmap) {
        this.loadTask = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            loadTask.callback.onBitmap (
                    loadTask.key,
                    bitmap
            );
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
