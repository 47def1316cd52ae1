/*
 * Holds one global ConfigCallback in a public static field. The field stays null until something
 * assigns it, and the private constructor prevents instances.
 */
package app.core.sdk.wrapper.config;

import app.core.sdk.wrapper.config.api.ConfigCallback;

/** The outside keeper of the paid amount, when one is set. */
public final class ConfigHolder {
    public static ConfigCallback callback;

    private ConfigHolder() {
    }
}
