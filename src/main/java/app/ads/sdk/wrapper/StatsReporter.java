/*
 * Sends analytics events to AnalyticsTracker and posts to a URL in the background. advanceLevel
 * only ever raises a process-wide level and records when it was first raised. For levels 1 to 3 it
 * sends a keyed event with the CPU ABI and the elapsed time, and for certain keys it also sends an
 * extra event or an app-usage event. reportKey, reportPair and reportMap all go through
 * sendReport, which copies the params and passes them to the tracker. submitWithOptions posts on
 * TaskExecutor and passes the body, or an empty string, to a callback.
 */
package app.ads.sdk.wrapper;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evtelin.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import app.config.asset.AppUsageTimer;
import app.config.asset.Logger2;
import app.config.asset.storage.prefs.Preferences;
import app.config.executor.TaskExecutor;
import app.net.http.HttpResponse;
import app.net.http.RequestManager;
import app.strings.StringDecoder;
import app.strings.StringUnpacker;

public final class StatsReporter {

    public interface Callback {
        void onResult(String r);
    }

    /**
     * Static and shared by all callers. It is -1 until advanceLevel raises it.
     */
    public static int reportLevel;
    /**
     * Zero means not yet recorded.
     */
    public static long startTimeMillis;

    static {
        reportLevel = -1;
        startTimeMillis = 0L;
    }

    public static void advanceLevel(int newLevel) {
        // An equal or lower level is ignored, so each level reports at most once per process. For
        // example, advanceLevel(2) followed by advanceLevel(1) reports only for 2.
        if (newLevel <= reportLevel) {
            return;
        }
        reportLevel = newLevel;
        // Set only on the first raise, so every later elapsed time is measured from the first
        // level reached.
        if (startTimeMillis == 0L) {
            startTimeMillis = System.currentTimeMillis();
        }

        String key = "";
        // Any level other than 1, 2 or 3 leaves key empty. The level still rises, but nothing is
        // sent.
        switch (reportLevel) {
            case 1:
                key = StringDecoder.decode(new byte[] {}, 106);
                break;
            case 2:
                key = StringDecoder.decode(new byte[] {}, 10);
                break;
            case 3:
                key = StringDecoder.decode(new byte[] {}, 209);
                break;
        }

        if (key.length() > 0) {
            ArrayMap<String, String> params = new ArrayMap<>(1);

            String abi = Build.CPU_ABI;
            params.put(StringDecoder.decode(new byte[] {}, 215), abi);

            // Time since the first level, rounded down to 100 ms and capped at ten minutes.
            long elapsed = System.currentTimeMillis() - startTimeMillis;
            // Example: 12,345 ms becomes 12,300, and 700,000 becomes 600,000. A negative value,
            // from the clock moving back, becomes -1.
            long clamped = elapsed > 10 * 60 * 1000 ? 10 * 60 * 1000 : (elapsed < 0 ? -1 : elapsed / 100 * 100);
            params.put(StringUnpacker.decode(new byte[] {}, 146), clamped + "");

            // For one particular key, an extra event with the same params is sent before the keyed
            // event itself.
            if (key.equals(StringUnpacker.decode(new byte[] {}, 203))) {
                reportMap(StringUnpacker.decode(new byte[] {}, 181), params);
            }
            reportMap(key, params);

            // The usage event needs both a key match and a stored integer equal to 0. Before
            // reporting, it writes 1 to a stored integer.
            if (TextUtils.equals(key, StringUnpacker.decode(new byte[] {}, 30)) &&
                    Preferences.getInt(StringDecoder.decode(new byte[] {}, 184), 0) == 0) {
                HashMap<String, String> usageParams = new HashMap<>();
                long usageTime = AppUsageTimer.getTimer().getElapsedMillis();
                usageParams.put(StringDecoder.decode(new byte[] {}, 237), usageTime + "");
                Preferences.putInt(StringDecoder.decode(new byte[] {}, 69), 1);
                reportMap(StringUnpacker.decode(new byte[] {}, 57), usageParams);
            }
        }
    }

    /**
     * The event name is used both as the single param key and as its value.
     */
    public static void reportKey(String event) {
        reportPair(event, event);
    }

    public static void reportPair(String event, String value) {
        ArrayMap<String, String> params = new ArrayMap<>(1);
        params.put(event, value);
        reportMap(event, params);
    }

    public static void reportMap(String event, Map<String, String> params) {
        sendReport(event, params, false);
    }

    /**
     * The POST with an empty body runs as a task given to TaskExecutor. A null callback is allowed
     * and is simply skipped.
     */
    public static void submitWithOptions(final String url, final Callback callback) {
        Logger2.log(StringDecoder.decode(new byte[] {}, 161),
                StringUnpacker.decode(new byte[] {}, 104) + url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse httpResponse = new RequestManager().post(url, "");
                // Only HTTP 200 passes the body to the callback. Any other code gives the callback
                // an empty string, so callers cannot tell failure from an empty body.
                if (httpResponse.getCode() == 200) {
                    Logger2.log(StringDecoder.decode(new byte[] {}, 190),
                            StringUnpacker.decode(new byte[] {}, 107) + httpResponse.getBody());
                    if (callback != null) {
                        callback.onResult(httpResponse.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger2.log(StringUnpacker.decode(new byte[] {}, 67),
                            StringUnpacker.decode(new byte[] {}, 93));
                }
            }
        });
    }

    /**
     * Null params produce an empty map rather than an exception. Values are copied into a HashMap
     * of Object because that is the param type the tracker call takes.
     */
    public static void sendReport(String event, Map<String, String> params, boolean sync) {
        HashMap<String, Object> filtered = new HashMap<>();
        if (params != null) {
            for (String k : params.keySet()) {
                filtered.put(k, params.get(k));
            }
        }

        String tag = StringDecoder.decode(new byte[] {}, 128);
        Logger2.log(StringDecoder.decode(new byte[] {}, 107),
                tag + event);
        AnalyticsTracker.trackEventWithParams(event, filtered);
    }

    /**
     * Returns 0 until advanceLevel first raises the level.
     */
    public static long getStartTimeMillis() {
        return startTimeMillis;
    }
}
