/*
 * Builds, on the first getInstance, one manager for the application. It reads reporter class names
 * from an asset, creates each one by reflection and keeps those whose initialize succeeds.
 * keyBehaviorEvent then fans every event out to the kept reporters in load order. getInstance
 * throws until ActivityTracker knows the application.
 */
package analytics.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.sdk.wrapper.ActivityTracker;
import app.config.asset.EncryptedAssetLoader;

/**
 * Passes the game's key behaviours (levels, level-ups, plain events) to the {@link EventReporter}
 * plug-ins named, one class per line, in the asset {@link #REPORTERS_ASSET}.
 */
public final class AnalyticsManager {
    static final String REPORTERS_ASSET = "analytics_reporters";

    private static AnalyticsManager instance;

    private final Context context;
    private final List<EventReporter> reporters = new ArrayList<>();

    private AnalyticsManager(Context context) {
        this.context = context;
        for (String entry : EncryptedAssetLoader.loadAssets(context, REPORTERS_ASSET)) {
            // Entries may hold several names split by any whitespace; a leading space yields an
            // empty first piece, which is skipped.
            for (String className : entry.split("\\s+")) {
                if (!TextUtils.isEmpty(className)) {
                    register(className);
                }
            }
        }
    }

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            Context app = ActivityTracker.getInstance().getApplication();
            if (app == null) {
                throw new IllegalStateException("no application yet");
            }
            instance = new AnalyticsManager(app);
        }
        return instance;
    }

    private void register(String className) {
        try {
            // Any failure, such as an unknown class or no public no-arg constructor, is printed
            // and that reporter is left out; a class that is not an EventReporter is skipped
            // silently.
            Class<?> type = getClass().getClassLoader().loadClass(className);
            if (EventReporter.class.isAssignableFrom(type)) {
                EventReporter reporter = (EventReporter) type.newInstance();
                if (reporter.initialize(context)) {
                    reporters.add(reporter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void keyBehaviorEvent(String behavior, HashMap<String, String> params) {
        for (EventReporter reporter : reporters) {
            // Each reporter gets its own copy, so changes one makes don't reach the next; null
            // params become an empty map.
            reporter.reportEvent(context, behavior, params == null ? new HashMap<String, String>() : new HashMap<>(params));
        }
    }
}
