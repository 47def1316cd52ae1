/*
 * getLabel ignores the byte array and returns String.valueOf(index), so index 9 gives "9".
 */
package app.res.text.codec.impl;

/**
 * Stand-in for the app's hidden-string table: it decodes nothing and returns the string index it is given.
 */
public final class AssetTextStore {
    public static String getLabel(byte[] data, int index) {
        return String.valueOf(index);
    }
}
