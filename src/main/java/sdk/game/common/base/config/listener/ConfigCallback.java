/*
 * A single method with no arguments; implementations learn only that a change happened.
 */
package sdk.game.common.base.config.listener;

/** Told when the activity's configuration changes. */
public interface ConfigCallback {
    void onConfigChanged();
}
