/*
 * Collects UTF-8 text entries from the APK assets. loadAssets decides whether the path is a folder
 * or a single file, and read copies each asset fully into memory; loadEntries just calls
 * loadAssets. An IOException is logged, and the entries read before it are still returned.
 */
package app.config.asset;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads config entries shipped in the assets: the path names an asset folder, whose files
 * are each one entry, or a single asset file. The entries are stored as plain text.
 */
public final class EncryptedAssetLoader {
    private EncryptedAssetLoader() {}

    public static List<String> loadAssets(Context context, String path) {
        List<String> entries = new ArrayList<>();
        // A null context or empty path gives an empty mutable list, not null.
        if (context == null || TextUtils.isEmpty(path)) {
            return entries;
        }
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(path);
            // list returns an empty array for a plain file as well as for a missing path, so both
            // are tried as one file; a missing one makes open throw and the list stays empty.
            if (names == null || names.length == 0) {
                entries.add(read(assets, path));
            } else {
                // Only direct children are read, each as a file; the first failing name stops the
                // loop and drops every later name.
                for (String name : names) {
                    entries.add(read(assets, path + "/" + name));
                }
            }
        } catch (IOException e) {
            Logger2.log("EncryptedAssetLoader", path + ": " + e);
        }
        return entries;
    }

    public static List<String> loadEntries(Context context, String path) {
        return loadAssets(context, path);
    }

    private static String read(AssetManager assets, String name) throws IOException {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads 4096-byte chunks until -1, so an asset of any size is read whole.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded only after the whole file is in memory, so multi-byte
            // characters split across chunks stay intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
