package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.config.asset.PrefsStore;
import app.text.codec.internal.decode.SecondaryStringDecoder;
import app.text.codec.internal.decode.StringDecoder;

public class VersionChecker {
    public static String keyTwo = "";
    public static long keyOne = -1L;

    // Returns false only when the stored version code and name match the installed ones.
    public static boolean hasChanged(Context context) {
        boolean hasChanged = true;
        if (PrefsStore.hasKey(StringDecoder.decode(new byte[0], 102), "") && PrefsStore.hasKey(SecondaryStringDecoder.decode(new byte[0], 17), "")) {
            long j = getVersionCode(context);
            long readLong = PrefsStore.readLong(StringDecoder.decode(new byte[0], 146), "", -1L);
            String readString = PrefsStore.readString(StringDecoder.decode(new byte[0], 89), "", "");
            if (j == readLong && keyTwo.equals(readString)) {
                hasChanged = false;
            }
        }
        return hasChanged;
    }

    public static long getVersionCode(Context context) {
        if (keyOne == -1L) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= 28) {
                    keyOne = packageInfo.getLongVersionCode();
                } else {
                    keyOne = packageInfo.versionCode;
                }
                keyTwo = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                keyOne = -1L;
            }
        }
        return keyOne;
    }

    public static void saveVersion(Context context) {
        long versionCode = getVersionCode(context);
        PrefsStore.writeLong(SecondaryStringDecoder.decode(new byte[0], 162), "", versionCode);
        String str = keyTwo;
        PrefsStore.writeString(StringDecoder.decode(new byte[0], 89), "", str);
    }
}
