/*
 * Loads images by URL with a disk cache whose only index is an in-memory map from URL to file
 * path. load either serves a cached file through a LoadTask on TaskExecutor, or joins a download
 * already in flight by adding its callback to pendingCallbacks, or starts an OkHttp request. The
 * response is sampled and recompressed, or written raw to app-private storage, and then decoded.
 * Results go out through notifyBitmapCallbacks or notifyErrorCallbacks, which post to
 * MainThreadDispatcher, give each waiting callback the outcome and drop the URL from
 * pendingCallbacks so a later load starts over. pathCache and pendingCallbacks are touched from
 * the caller's thread, OkHttp's callback thread and the main thread.
 */
package app.image.loader.disk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.torvoria.bfs.BaseManager;
import app.config.asset.MainThreadDispatcher;
import app.config.asset.Digest;
import app.image.loader.disk.util.Logger2;
import app.image.loader.disk.task.TaskExecutor;

import app.common.text.codec.strings.ByteArrayDecoder;
import app.common.text.codec.strings.StringDecoder;

public class ImageCache extends BaseManager {

    @Deprecated
    public ImageCache() {
        new LruCache<>(500);
    }

    /**
     * Casts whatever BaseManager.getInstance returns for ImageCache.class, so that registry must
     * hold an ImageCache under this key.
     */
    public static ImageCache obtainInstance() {
        return (ImageCache) getInstance (ImageCache.class);
    }

    /**
     * A single client is shared by every download started from load.
     */
    public OkHttpClient httpClient = new OkHttpClient ();
    /**
     * Maps a URL to the absolute path of its cached file and holds at most 500 entries, evicting
     * the least recently used; an evicted URL is treated as not cached, even though its file stays
     * on disk.
     */
    public LruCache<String, String> pathCache = new LruCache<> (500);
    /**
     * A key's presence means a download for that URL is in flight; its set collects every callback
     * waiting on it and is removed after delivery.
     */
    public ConcurrentHashMap<String, Set<Callback>> pendingCallbacks = new ConcurrentHashMap<> ();

    /**
     * The three branches are exclusive: a cache hit returns at once, a URL already pending only
     * adds the callback, and only the first request for a URL starts a network call.
     */
    public void load(final Context context, final String url, Callback callback) {
        if (isCached (url)) {
            Logger2.log (ByteArrayDecoder.adPosition (new byte[]{}, 63), ByteArrayDecoder.adPosition (new byte[]{}, 190) + url);
            resolvePath (url, callback);
            return;
        }
        // The set is a HashSet, so passing the same Callback object twice for one URL registers it
        // once.
        if (pendingCallbacks.containsKey (url)) {
            Logger2.log (StringDecoder.adPosition (new byte[]{}, 187), ByteArrayDecoder.adPosition (new byte[]{}, 84) + url);
            Set<Callback> set = pendingCallbacks.get (url);
            if (set == null) set = new HashSet<> ();
            set.add (callback);
            return;
        }
        try {
            Set<Callback> set = new HashSet<> ();
            set.add (callback);
            // The URL is registered before the request is built, so callers arriving during the
            // download join it instead of starting their own.
            pendingCallbacks.put (url, set);
            String requestUrl = url;
            // Only the text after the last separator is re-encoded; when the separator is absent,
            // lastIndexOf gives -1, start becomes 0 and the URL is requested unchanged.
            int start = url.lastIndexOf(ByteArrayDecoder.adPosition (new byte[]{}, 161)) + 1;
            if (start > 0) {
                String part = url.substring(start);
                if (needsEncoding(part)) part = URLEncoder.encode(part, ByteArrayDecoder.adPosition (new byte[]{}, 143));
                requestUrl = url.substring(0, start) + part;
            }
            Request.Builder builder = new Request.Builder ();
            builder.get ();
            builder.url (requestUrl);
            Request req = builder.build ();
            Logger2.log(StringDecoder.adPosition (new byte[]{}, 59), ByteArrayDecoder.adPosition (new byte[]{}, 56) + url);
            Logger2.log(ByteArrayDecoder.adPosition (new byte[]{}, 109), StringDecoder.adPosition (new byte[]{}, 71) + requestUrl);

            // 使用异步回调
            httpClient.newCall(req).enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures reach every callback waiting on this URL, not just the one
                    // that started the download.
                    deliverError (ImageCache.this, url, ByteArrayDecoder.adPosition (new byte[]{}, 54) + e.getMessage ());
                }

                @Override
                public void onResponse(Call call, Response resp) {
                    try {
                        // The whole body is read into memory, because it is decoded more than once
                        // and may be written to disk as is.
                        byte[] bytes = resp.body().bytes();
                        BitmapFactory.Options opts = new BitmapFactory.Options ();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels, which computeSampleSize needs.
                        opts.inJustDecodeBounds = true;
                        ByteArrayInputStream bais = new ByteArrayInputStream (bytes);
                        BitmapFactory.decodeStream (bais, null, opts);
                        bais.close ();
                        int imageLength = bytes.length;
                        // Counts whole 80 KiB blocks minus one: a 400 KiB body gives 5 - 1 = 4,
                        // and a 60 KiB body gives -1.
                        int affordableSize = (imageLength / (80 * 1024) - 1);
                        int minSideLength = -1;
                        int maxNumOfPixels = 256 * 1024;
                        // Caps the decode near 256K pixels; for 2048x1536, sqrt(3145728 / 262144)
                        // ≈ 3.46 rounds up to 4, which is already a power of two, so 4 is used.
                        int sampleSize = computeSampleSize (opts, minSideLength, maxNumOfPixels);
                        opts.inSampleSize = sampleSize;
                        if (sampleSize > 1) {
                            // Sampling by n shrinks each side by n, so the byte estimate falls by
                            // n squared; with 1 MiB and a sample size of 2 it becomes 256 KiB,
                            // giving 3 - 1 = 2.
                            imageLength /= sampleSize * sampleSize;
                            affordableSize = imageLength / (80 * 1024) - 1;
                        }
                        Logger2.log (StringDecoder.adPosition (new byte[]{}, 230), ByteArrayDecoder.adPosition (new byte[]{}, 22) + formatSize (bytes.length));
                        if (affordableSize > 1)
                            Logger2.log (ByteArrayDecoder.adPosition (new byte[]{}, 40), StringDecoder.adPosition (new byte[]{}, 24) + opts.inSampleSize);

                        opts.inJustDecodeBounds = false;
                        Bitmap bitmap = null;
                        // The sampled and recompressed path runs when the image needs downsampling
                        // or the body is at least 80 KiB; smaller images at full size are stored
                        // byte for byte in the else branch.
                        if (sampleSize >= 2 || affordableSize >= 0) {
                            bais = new ByteArrayInputStream (bytes);
                            bitmap = BitmapFactory.decodeStream (bais, null, opts);
                            bais.close ();
                            if (bitmap != null) {
                                Logger2.log (ByteArrayDecoder.adPosition (new byte[]{}, 11), ByteArrayDecoder.adPosition (new byte[]{}, 203));
                                // Recompresses and writes the bitmap to disk before delivery,
                                // because notifyBitmapCallbacks recycles the bitmap it is given.
                                encodeBitmap (ImageCache.this, context, 90, url, bitmap);
                                if (bitmap != null) {
                                    deliverBitmap (ImageCache.this, url, bitmap);
                                    return;
                                }
                            }
                        } else {
                            Logger2.log (ByteArrayDecoder.adPosition (new byte[]{}, 108), ByteArrayDecoder.adPosition (new byte[]{}, 52));
                            // Raw bytes are cached unchanged, so the file keeps the server's
                            // format.
                            writeFile (ImageCache.this, context, url, bytes);
                            Logger2.log (StringDecoder.adPosition (new byte[]{}, 170), ByteArrayDecoder.adPosition (new byte[]{}, 168) + getPathCache(ImageCache.this).get(url));
                            File file = new File(getPathCache(ImageCache.this).get(url));
                            Logger2.log (StringDecoder.adPosition (new byte[]{}, 17), file.exists() + StringDecoder.adPosition (new byte[]{}, 81) + getPathCache(ImageCache.this).get(url) + StringDecoder.adPosition (new byte[]{}, 217) + file.getTotalSpace ());
                            if (BitmapFactory.decodeFile (getPathCache(ImageCache.this).get(url)) == null) {
                                Logger2.log (ByteArrayDecoder.adPosition (new byte[]{}, 210), ByteArrayDecoder.adPosition (new byte[]{}, 150));
                                decodeBytes (bytes);
                            }
                            // Decodes the original bytes at full size for delivery, independent of
                            // how the file on disk decoded.
                            bais = new ByteArrayInputStream (bytes);
                            bitmap = BitmapFactory.decodeStream (bais);
                            bais.close ();
                            if (bitmap != null) {
                                deliverBitmap (ImageCache.this, url, bitmap);
                                return;
                            }
                            // Last resort: Glide fetches the URL itself, and get() blocks this
                            // OkHttp callback thread until it finishes or fails.
                            Future<Bitmap> futureTarget = Glide.with (context)
                                    .asBitmap ()
                                    .load (url)
                                    .submit ();
                            bitmap = null;
                            try {
                                bitmap = futureTarget.get ();
                            } catch (Throwable e2) {
                                e2.printStackTrace ();
                            }
                            if (bitmap != null) {
                                deliverBitmap (ImageCache.this, url, bitmap);
                                return;
                            }
                        }
                        // Reached when no decode path produced a bitmap.
                        deliverError (ImageCache.this, url, StringDecoder.adPosition(new byte[]{}, 128));
                    } catch (Throwable ex) {
                        ex.printStackTrace ();
                        deliverError (ImageCache.this, url, ByteArrayDecoder.adPosition (new byte[]{}, 144) + ex.getMessage ());
                    }
                }
            });
        } catch (Throwable ex) {
            // Covers failures before enqueueing, such as a URL that Request.Builder rejects; the
            // callback was already registered, so it is notified.
            notifyErrorCallbacks(url, StringDecoder.adPosition(new byte[]{}, 173) + ex.getMessage ());
        }
    }

    public final void writeFile(Context ctx, String key, byte[] data) {
        // Files live in an app-private directory, and each URL's file is named by the MD5 hex of
        // the key, so any URL maps to a fixed-length name and rewriting the same URL overwrites
        // its file.
        File dir = ctx.getDir (StringDecoder.adPosition (new byte[]{}, 86), Context.MODE_PRIVATE);
        prepareDirectory (dir);
        try {
            String filename = Digest.md5Hex (key);
            File file = new File (dir.getAbsolutePath (), filename);
            Logger2.log (ByteArrayDecoder.adPosition (new byte[]{}, 122), StringDecoder.adPosition (new byte[]{}, 129) + file.getAbsolutePath ());
            try (FileOutputStream fos = new FileOutputStream (file)) {
                fos.write (data);
                Logger2.log (ByteArrayDecoder.adPosition (new byte[]{}, 208), ByteArrayDecoder.adPosition (new byte[]{}, 223) + formatFileSize (file.length ()));
                fos.flush ();
            }
            // The path is recorded only after a successful write; on an IOException no entry is
            // added and isCached stays false for this key.
            pathCache.put (key, file.getAbsolutePath ());
        } catch (IOException ex) {
            Logger2.log (StringDecoder.adPosition(new byte[]{}, 109), ByteArrayDecoder.adPosition (new byte[]{}, 26) + ex.getMessage ());
        }
    }

    /**
     * Writes a compressed copy of the bitmap under key and returns the bitmap it compressed, which
     * may be a smaller, resampled one.
     */
    public final Bitmap encodeBitmap(Context context, int qualityTarget, String key, Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            Bitmap newBitmap = bitmap;
            if (bitmap.hasAlpha ()) {
                Logger2.log (ByteArrayDecoder.adPosition (new byte[]{}, 83), StringDecoder.adPosition (new byte[]{}, 159));
                // Images with alpha go to PNG, which is lossless and ignores the quality value.
                bitmap.compress (Bitmap.CompressFormat.PNG, qualityTarget, baos);
                if (baos.toByteArray ().length > 80 * 1024) {
                    Logger2.log (StringDecoder.adPosition (new byte[]{}, 157), ByteArrayDecoder.adPosition (new byte[]{}, 104) + formatFileSize (baos.toByteArray ().length));
                    BitmapFactory.Options options = new BitmapFactory.Options ();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream (new ByteArrayInputStream (baos.toByteArray ()), null, options);
                    // An oversized PNG is decoded again at about 64K pixels; a 1024x1024 image
                    // gives sqrt(16) = 4. RGB_565 drops the alpha channel of the stored copy.
                    options.inSampleSize = computeSampleSize (options, -1, 64 * 1024);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    newBitmap = BitmapFactory.decodeStream (new ByteArrayInputStream (baos.toByteArray ()), null, options);
                    baos.reset ();
                    newBitmap.compress (Bitmap.CompressFormat.PNG, qualityTarget, baos);
                }
            } else {
                Logger2.log (StringDecoder.adPosition(new byte[]{}, 82), ByteArrayDecoder.adPosition (new byte[]{}, 244));
                int q = qualityTarget;
                // With the 90 that load passes, the first pass always compresses at 90 and lowers
                // q to 85, and later passes step down by 5 while the output exceeds 80 KiB and q
                // is above 5.
                while (baos.toByteArray ().length > 80 * 1024 && q > 5 || q == 90) {
                    baos.reset ();
                    bitmap.compress (Bitmap.CompressFormat.JPEG, q, baos);
                    q -= 5;
                }
            }
            writeFile (context, key, baos.toByteArray ());
            baos.close ();
            return newBitmap;
        } catch (IOException ex) {
            ex.printStackTrace ();
        }
        // Reached only after an IOException, in which case nothing has been written for the key.
        return bitmap;
    }

    public final boolean isCached(String url) {
        // Decodes the whole file just to check it, so a deleted or corrupt file counts as not
        // cached; this work runs on the caller's thread.
        return pathCache.get(url) != null && BitmapFactory.decodeFile (pathCache.get(url)) != null;
    }

    public final void notifyBitmapCallbacks(final String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey (url)) {
            // The containsKey check runs on the caller's thread, but the set is read again inside
            // the posted Runnable, when the main thread runs it.
            MainThreadDispatcher.post (new Runnable () {
                @Override
                public void run() {
                    Set<Callback> callbacks = pendingCallbacks.get (url);
                    if (callbacks != null && callbacks.size () > 0) {
                        for (Callback callback : callbacks) {
                            try {
                                // Each callback gets its own mutable RGB_565 copy, so one callback
                                // recycling or changing its bitmap cannot affect the others; a
                                // null copy is reported as an error.
                                Bitmap mutable = bitmap.copy (Bitmap.Config.RGB_565, true);
                                if (mutable != null)
                                    callback.onBitmap (url, mutable);
                                else
                                    callback.onError (url, ByteArrayDecoder.adPosition(new byte[]{}, 137));
                            } catch (Exception e) {
                                callback.onError (url, ByteArrayDecoder.adPosition(new byte[]{}, 213));
                            }
                        }
                        callbacks.clear ();
                        // The source bitmap is recycled once every callback has its copy, so
                        // callers must not keep the bitmap they passed in.
                        if (bitmap != null && !bitmap.isRecycled ())
                            bitmap.recycle ();
                    }
                    // Removal happens even when the set is empty or null, so a later load for this
                    // URL always starts a fresh download.
                    removePending (url);
                }
            });
        }
    }

    public final void notifyErrorCallbacks(final String url, final String err) {
        if (pendingCallbacks.containsKey (url)) {
            MainThreadDispatcher.post (new Runnable () {
                @Override
                public void run() {
                    Set<Callback> callbacks = pendingCallbacks.get (url);
                    if (callbacks != null && callbacks.size () > 0) {
                        for (Callback callback : callbacks) {
                            callback.onError (url, err);
                        }
                        callbacks.clear ();
                    }
                    removePending (url);
                }
            });
        }
    }

    public final void removePending(String url) {
        pendingCallbacks.remove (url);
    }

    public boolean needsEncoding(String url) {
        // The pattern is compiled on every call, and find() is true if it matches anywhere in the
        // segment.
        Pattern urlp = Pattern.compile(ByteArrayDecoder.adPosition (new byte[]{}, 245));
        Matcher urlm = urlp.matcher(url);
        return urlm.find();
    }

    /**
     * With -1 for maxNumOfPixels the lower bound is 1, and with -1 for minSideLength the upper
     * bound is 128. When a side length is given, the bound is the smaller of floor(w / m) and
     * floor(h / m), and a lower bound larger than that upper bound wins.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
        final double w = opts.outWidth;
        final double h = opts.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) return lowerBound;
        if (maxNumOfPixels == -1 && minSideLength == -1) return 1;
        else if (minSideLength == -1) return lowerBound;
        else return upperBound;
    }

    public static int computeSampleSize(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
        int res = calculateInSampleSize(opts, minSideLength, maxNumOfPixels);
        int dSample = 1;
        // Results up to 8 are rounded up to a power of two, so 5 becomes 8; larger ones are
        // rounded up to a multiple of 8, so 10 becomes (17 / 8) * 8 = 16.
        if (res <= 8) {
            while (dSample < res) {
                dSample <<= 1;
            }
        } else {
            dSample = (res + 7) / 8 * 8;
        }
        return dSample;
    }

    public static String formatSize(long bytes) {
        return formatFileSize (bytes);
    }

    /**
     * Picks the largest binary unit under the size (1024, 1024² or 1024³) and formats the quotient
     * with the pattern; 1536 bytes gives 1.5 in the KiB range.
     */
    public static String formatFileSize(long sizeBytes) {
        DecimalFormat format = new DecimalFormat (StringDecoder.adPosition (new byte[]{}, 33));
        final String sizeZero = StringDecoder.adPosition (new byte[]{}, 249);
        if (sizeBytes == 0) return sizeZero;
        if (sizeBytes < 1024L)
            return format.format ((double) sizeBytes) + ByteArrayDecoder.adPosition (new byte[]{}, 116);
        else if (sizeBytes < 1024L * 1024) {
            double kb = sizeBytes / 1024.0;
            return format.format (kb) + ByteArrayDecoder.adPosition (new byte[]{}, 122);
        } else if (sizeBytes < 1024L * 1024 * 1024) {
            double mb = sizeBytes / 1048576.0;
            return format.format (mb) + StringDecoder.adPosition (new byte[]{}, 216);
        } else {
            double gb = sizeBytes / 1073741824.0;
            return format.format (gb) + ByteArrayDecoder.adPosition (new byte[]{}, 84);
        }
    }

    /**
     * Decodes at full size; the result is null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options ();
        options.inSampleSize = 1;
        ByteArrayInputStream bais = new ByteArrayInputStream (bytes);
        SoftReference<Bitmap> softBitmap = new SoftReference<> (BitmapFactory.decodeStream (bais, null, options));
        Bitmap bitmap = softBitmap.get ();
        try {
            bais.close ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
        return bitmap;
    }

    public interface Callback {
        void onBitmap(String url, Bitmap bmp);
        void onError(String url, String err);
    }

    /**
     * A hit runs a LoadTask on TaskExecutor, while a miss reports the error straight away on the
     * caller's thread.
     */
    public final void resolvePath(String url, Callback callback) {
        if (pathCache != null && pathCache.get(url) != null) {
            TaskExecutor.obtain ().execute (new LoadTask (this, url, callback));
        } else {
            callback.onError (url, StringDecoder.adPosition(new byte[]{}, 64));
        }
    }

    /**
     * When the map is empty but the directory exists, its files have no entries here and could
     * never be found again, so all of them are deleted; a fresh instance therefore clears the disk
     * cache on its first write.
     */
    public final void prepareDirectory(File dir) {
        if (!dir.exists ()) {
            dir.mkdirs ();
        } else if (pathCache.size () == 0) {
            File[] cached = dir.listFiles ();
            if (cached != null && cached.length > 0) {
                for (File f : cached) f.delete ();
            }
        }
    }

    /**
     * These static forwarders let the anonymous OkHttp callback inside load reach instance state
     * through ImageCache.this.
     */
    public static LruCache<String, String> getPathCache(ImageCache imageCache) {
        return imageCache.pathCache;
    }

    public static void deliverBitmap(ImageCache imageCache, String url, Bitmap bitmap) {
        imageCache.notifyBitmapCallbacks(url, bitmap);
    }

    public static void deliverError(ImageCache imageCache, String url, String err) {
        imageCache.notifyErrorCallbacks(url, err);
    }

    public static ConcurrentHashMap getPendingCallbacks(ImageCache imageCache) {
        return imageCache.pendingCallbacks;
    }

    public static void dropPending(ImageCache imageCache, String url) {
        imageCache.removePending(url);
    }

    public static Bitmap encodeBitmap(ImageCache imageCache, Context context, int qualityTarget, String key, Bitmap bitmap) {
        return imageCache.encodeBitmap(context, qualityTarget, key, bitmap);
    }

    public static void writeFile(ImageCache imageCache, Context context, String key, byte[] data) {
        imageCache.writeFile(context, key, data);
    }
}
