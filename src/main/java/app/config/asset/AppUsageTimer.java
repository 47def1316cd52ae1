/*
 * One lazily created instance stamps the elapsed-realtime clock on init and measures from that
 * stamp; before init every reading is 0.
 */
package app.config.asset;

import android.os.SystemClock;

/**
 * Time the app has been in use since it started (since {@link #init()}).
 */
public class AppUsageTimer {
    private static AppUsageTimer timer;
    private long startMillis = -1;

    public static synchronized AppUsageTimer getTimer() {
        if (timer == null) {
            timer = new AppUsageTimer();
        }
        return timer;
    }

    public void init() {
        if (startMillis < 0) {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes;
            // later init calls keep the first stamp.
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    public long getElapsedMillis() {
        return startMillis < 0 ? 0 : SystemClock.elapsedRealtime() - startMillis;
    }

    public int getSessionSeconds() {
        // The result is whole seconds, truncated, so 2999 ms gives 2.
        return (int) (getElapsedMillis() / 1000);
    }
}
