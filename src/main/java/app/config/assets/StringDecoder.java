package app.config.assets;

/**
 * Stand-in for the app's hidden-string table: it decodes nothing and returns the string index it is given.
 */
public final class StringDecoder {
    public static String keyOne(byte[] data, int index) {
        return String.valueOf(index);
    }
}
