/*
 * Declares a single callback that receives a SettingsStore instance.
 */
package app.bridge;

public interface ConfigListener {
    void onConfig(SettingsStore settings);
}
