/*
 * Picks a ROM constant by looking for one of four vendor names in the lowercased manufacturer,
 * falling back to Other, then sets the incremental build string and SDK level on it.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The phone's system ROM, from its build values. */
public class OSUtils {

    public static ROM getRom() {
        // String.valueOf turns a null manufacturer into "null", so this never throws and gives
        // Other.
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase();
        ROM rom = ROM.Other;
        if (manufacturer.contains("xiaomi")) {
            rom = ROM.MIUI;
        } else if (manufacturer.contains("huawei")) {
            rom = ROM.EMUI;
        } else if (manufacturer.contains("oppo")) {
            rom = ROM.ColorOS;
        } else if (manufacturer.contains("vivo")) {
            rom = ROM.FuntouchOS;
        }
        // Enum constants are shared, so these fields are written onto the constant itself and
        // every holder of it sees the latest values.
        rom.version = Build.VERSION.INCREMENTAL;
        rom.baseVersion = Build.VERSION.SDK_INT;
        return rom;
    }

    public enum ROM {
        MIUI, EMUI, ColorOS, FuntouchOS, Other;

        private int baseVersion = -1;
        private String version;

        public int getBaseVersion() {
            return baseVersion;
        }

        public String getVersion() {
            return version;
        }
    }
}
