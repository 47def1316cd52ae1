/*
 * Runs on TaskExecutor for a URL that load found in pathCache: it decodes the cached file and, on
 * success, posts a DeliverRunnable to MainThreadDispatcher. Decode failures, exceptions and a
 * missing file call onError directly on the executing thread instead of posting.
 */
package app.image.loader.disk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.common.text.codec.strings.ByteArrayDecoder;
import app.common.text.codec.strings.StringDecoder;
import app.image.loader.disk.task.StringLookup;
import app.image.loader.disk.util.Logger2;
import app.config.asset.MainThreadDispatcher;

public class LoadTask extends StringLookup {

    /**
     * The URL; it is both the pathCache key and the value passed back to the callback.
     */
    public final String key;
    public final ImageCache outer;
    public final ImageCache.Callback callback;

    public LoadTask(ImageCache outer, String key, ImageCache.Callback callback) {
        this.outer = outer;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The path is read from pathCache when the task runs, not when it is queued, so this
        // relies on the entry still being present.
        final File srcFile = new File (ImageCache.getPathCache(outer).get(key));
        if (srcFile.exists ()) {
            try {
                Logger2.log (StringDecoder.adPosition (new byte[]{}, 203), ByteArrayDecoder.adPosition (new byte[]{}, 62) + ImageCache.getPathCache(outer).get(key));
                Bitmap bitmap = BitmapFactory.decodeFile (ImageCache.getPathCache(outer).get(key));
                Logger2.log(StringDecoder.adPosition (new byte[]{}, 109), ByteArrayDecoder.adPosition (new byte[]{}, 244) + (bitmap == null));
                if (bitmap != null) {
                    Logger2.log(ByteArrayDecoder.adPosition (new byte[]{}, 194), StringDecoder.adPosition (new byte[]{}, 237) + bitmap.getByteCount () + StringDecoder.adPosition (new byte[]{}, 89) + ImageCache.formatSize(bitmap.getByteCount()));
                    // Success is delivered on the main thread; the error branches below are not
                    // posted.
                    MainThreadDispatcher.post (new DeliverRunnable (this, bitmap));
                } else {
                    callback.onError (key, StringDecoder.adPosition(new byte[]{}, 164));
                }
            } catch (Throwable ex) {
                // Any throwable from decoding, such as running out of memory on a large file, is
                // reported instead of being thrown from the executor thread.
                callback.onError (key, StringDecoder.adPosition(new byte[]{}, 164));
                ex.printStackTrace ();
            }
        }
        else {
            callback.onError (key, ByteArrayDecoder.adPosition (new byte[]{}, 150));
        }
    }
}
