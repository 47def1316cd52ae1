/*
 * Detects whether the installed app version differs from a version recorded earlier in PrefsStore.
 * getVersionCode asks the PackageManager for the code and name and caches both in static fields.
 * hasChanged reads those fields, and saveVersion writes them out so a later hasChanged call can
 * compare against them. The preference keys are produced by the decoder classes at each call.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.config.asset.PrefsStore;
import app.text.codec.internal.decode.SecondaryStringDecoder;
import app.text.codec.internal.decode.StringDecoder;

public class VersionChecker {
    /**
     * Set only as a side effect of a successful getVersionCode lookup, so it stays empty until one
     * succeeds.
     */
    public static String installedVersionName = "";
    /**
     * -1 means not looked up yet or lookup failed, so each later getVersionCode call retries the
     * query.
     */
    public static long installedVersionCode = -1L;

    // Returns false only when the stored version code and name match the installed ones.
    public static boolean hasChanged(Context context) {
        boolean hasChanged = true;
        // Both keys must exist before any comparison is made; when no record is saved, the result
        // stays true.
        if (PrefsStore.hasKey(StringDecoder.decode(new byte[0], 102), "") && PrefsStore.hasKey(SecondaryStringDecoder.decode(new byte[0], 17), "")) {
            // This call must come before the name check below, because it is what fills
            // installedVersionName.
            long versionCode = getVersionCode(context);
            long savedCode = PrefsStore.readLong(StringDecoder.decode(new byte[0], 146), "", -1L);
            String savedName = PrefsStore.readString(StringDecoder.decode(new byte[0], 89), "", "");
            if (versionCode == savedCode && installedVersionName.equals(savedName)) {
                hasChanged = false;
            }
        }
        return hasChanged;
    }

    public static long getVersionCode(Context context) {
        if (installedVersionCode == -1L) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode is only available from API 28, so older releases read the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    installedVersionCode = packageInfo.getLongVersionCode();
                } else {
                    installedVersionCode = packageInfo.versionCode;
                }
                installedVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                installedVersionCode = -1L;
            }
        }
        return installedVersionCode;
    }

    public static void saveVersion(Context context) {
        long versionCode = getVersionCode(context);
        PrefsStore.writeLong(SecondaryStringDecoder.decode(new byte[0], 162), "", versionCode);
        PrefsStore.writeString(StringDecoder.decode(new byte[0], 89), "", installedVersionName);
    }
}
