/*
 * Finds resource ids in the app's own package by name at run time. Each public getter only picks
 * the resource type. Resources.getIdentifier returns 0 when nothing matches.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** Looks the app's resources up by name at run time. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    private static int getIdentifier(Context context, String name, String type) {
        // A resource name can't start with a digit (R fields are Java names): such a name is kept under a leading "_".
        String resName = !name.isEmpty() && Character.isDigit(name.charAt(0)) ? "_" + name : name;
        // For example "9patch" is looked up as "_9patch"; an empty name is passed on unchanged.
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }
}
