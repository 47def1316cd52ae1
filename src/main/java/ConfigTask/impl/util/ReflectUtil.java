/*
 * Static null guards and a null-safe equality test. checkName and allowAccess throw
 * NullPointerException with a message naming the parameter or the source expression. isTrue
 * compares two values without failing on null.
 */
package ConfigTask.impl.util;

/** Null checks on parameters and returned values, and null-safe equality. */
public final class ReflectUtil {
    private ReflectUtil() {}

    /** Throws when a parameter is null; name is the parameter's name. */
    public static void checkName(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws when a returned value is null; expression names where it came from. */
    public static void allowAccess(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise a.equals(b) decides, so
     * the result follows a's equals.
     */
    public static boolean isTrue(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
