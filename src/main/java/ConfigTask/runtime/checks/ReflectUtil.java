/*
 * Static null guards that throw NullPointerException at once instead of letting a null travel on;
 * the two differ only in message, checkAvailable naming the parameter and checkNotNull appending
 * "must not be null" to the expression.
 */
package ConfigTask.runtime.checks;

/** Null checks on parameters and on values returned by platform calls. */
public final class ReflectUtil {
    private ReflectUtil() {}

    /** Throws when a parameter is null; name is the parameter's name. */
    public static void checkAvailable(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws when a returned value is null; expression names where it came from. */
    public static void checkNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
