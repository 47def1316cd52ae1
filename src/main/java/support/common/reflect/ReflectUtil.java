/*
 * Throws NullPointerException for a null value and does nothing otherwise. checkMethod's message
 * puts the expression first, while checkPermission(null, "activity") reports "Parameter specified
 * as non-null is null: activity".
 */
package support.common.reflect;

/** Null checks on values returned by calls and on parameters. */
public final class ReflectUtil {
    private ReflectUtil() {}

    /** Throws when a returned value is null; expression names where it came from. */
    public static void checkMethod(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Throws when a parameter is null; name is the parameter's name. */
    public static void checkPermission(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
