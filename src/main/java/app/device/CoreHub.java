/*
 * Process-wide singleton exposing one mutable HashMap of extra parameters, which any caller can
 * read or change directly.
 */
package app.device;

import java.util.HashMap;

/** Holds the extra parameters every uploaded report carries. */
public final class CoreHub {
    private static final CoreHub INSTANCE = new CoreHub();

    public final HashMap<String, Object> extendParams = new HashMap<>();

    public static CoreHub getInstance() {
        return INSTANCE;
    }
}
