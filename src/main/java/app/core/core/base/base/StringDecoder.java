package app.core.core.base.base;

/**
 * Stand-in for the app's hidden-string table: it decodes nothing and returns the string index it is given.
 */
public final class StringDecoder {
    public static String decode(byte[] data, int index) {
        return String.valueOf(index);
    }
}
