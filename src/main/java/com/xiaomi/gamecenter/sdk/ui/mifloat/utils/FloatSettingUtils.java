/*
 * Keeps the float ball's position and the guide flag in one private preferences file, and checks
 * for an accelerometer to decide whether the ball may be hidden. savePosition and getPosition
 * round-trip the two coordinates. Writes use apply, so they return before the data reaches disk.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/** The float ball's stored settings: its position and whether the first-use guide may show. */
public final class FloatSettingUtils {
    /**
     * Every method here reads and writes only this file.
     */
    private static final String PREFS = "float_settings";
    private static final String KEY_X = "position_x";
    private static final String KEY_Y = "position_y";
    private static final String KEY_GUIDE_OFF = "guide_off";

    private FloatSettingUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        // Both coordinates go in one edit, so they are stored together.
        prefs(context).edit().putInt(KEY_X, position.getX()).putInt(KEY_Y, position.getY()).apply();
    }

    /** The saved position, or null when the ball was never placed. */
    public static MiFloatPosition getPosition(Context context) {
        SharedPreferences prefs = prefs(context);
        // Only x is checked, because savePosition always writes x and y in the same edit.
        if (!prefs.contains(KEY_X)) {
            return null;
        }
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs.getInt(KEY_X, 0));
        position.setY(prefs.getInt(KEY_Y, 0));
        return position;
    }

    public static boolean isGuideOff(Context context) {
        return prefs(context).getBoolean(KEY_GUIDE_OFF, false);
    }

    public static void setGuideOff(Context context, boolean off) {
        prefs(context).edit().putBoolean(KEY_GUIDE_OFF, off).apply();
    }

    /** The ball may only be hidden where a shake can call it back, i.e. on a device with an accelerometer. */
    public static boolean canHideFloat(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
