/*
 * Singleton that records the fully qualified class name of the attached activity as a prefix.
 * Before attach is called, getPrefix returns an empty string.
 */
package app.records.core.platform.config;

import android.app.Activity;

/** The game activity's settings: its class name is the prefix deeplink intents must target. */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private String prefix = "";

    public static AppConfig instance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        // A later attach overwrites the prefix with the class name of the newest activity.
        prefix = activity.getClass().getName();
    }

    public String getPrefix() {
        return prefix;
    }
}
