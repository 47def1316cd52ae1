/*
 * Holds both hooks as public static fields that stay null until something assigns them, so every
 * caller must check for null before use.
 */
package sdk.game.common.base.config;

import sdk.game.common.base.config.listener.ConfigCallback;
import sdk.game.common.base.config.listener.ConfigWatcher;

/** Global hooks the game activity calls on a configuration change. */
public final class ConfigHolder {
    public static ConfigCallback callback;
    public static ConfigWatcher watcher;

    private ConfigHolder() {
    }
}
