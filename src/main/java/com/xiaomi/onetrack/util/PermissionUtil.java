package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean isPhoneStateGranted(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isPhoneNumbersGranted(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_NUMBERS);
    }

    private static boolean isGranted(Context context, String permission) {
        return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
