/*
 * One method with no arguments; implementations get no details about the change.
 */
package sdk.game.common.base.config.listener;

/** Watches configuration changes of the game activity. */
public interface ConfigWatcher {
    void onWatch();
}
