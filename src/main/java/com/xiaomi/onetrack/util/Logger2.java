package com.xiaomi.onetrack.util;

import android.util.Log;

/** Log helper: writes through android.util.Log. */
public final class Logger2 {
    public static boolean DEBUG = false;

    public static String buildTag(String name) {
        return name;
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void errorWithCause(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static String formatTag(String name) {
        return name;
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logException(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void print(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void printError(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printError(String tag, Object msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static String tag(String name) {
        return name;
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }
}
