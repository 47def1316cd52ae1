/*
 * One shared instance whose loaders answer at once, on the calling thread, with a null page and
 * null settings. The three reporting methods all pass their arguments to record, which appends
 * "event:title" to an in-memory list and logs it under the AdReport tag.
 */
package app.core.ads.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.core.ads.config.PageConfig;
import app.core.ads.listener.ConfigLoadListener;
import app.pages.model.PageInfo;

/** Page configuration loader and event reporter of the channel base: events are logged and kept. */
public class AppHolder {
    private static final String TAG = "AdReport";
    private static final AppHolder instance = new AppHolder();

    private final List<String> reported = new ArrayList<>();

    public static AppHolder get() {
        return instance;
    }

    public void load(ResultCallback callback) {
        // The callback runs before load returns, with both arguments null, so callers must handle
        // a missing page.
        callback.onResult(null, null);
    }

    public void loadAd(String title, ConfigLoadListener listener) {
        listener.onResult(null, null);
    }

    /**
     * The result is fixed: isVersionSupported always returns false and isTokenValid always returns
     * true.
     */
    public boolean isVersionSupported() {
        return false;
    }

    public boolean isTokenValid(String key, String title) {
        return true;
    }

    public void reportAdInfo(String event, String title) {
        record(event, title);
    }

    public void reportAdEvent(String event, String title) {
        record(event, title);
    }

    public void showAd(String slot, String title) {
        record(slot, title);
    }

    public synchronized List<String> getReported() {
        // The copy is taken under the same lock as record, so callers can iterate over it while
        // other threads keep reporting.
        return new ArrayList<>(reported);
    }

    private synchronized void record(String event, String title) {
        // Entries stay in call order and duplicates are kept.
        reported.add(event + ":" + title);
        Log.i(TAG, event + " " + title);
    }

    public interface ResultCallback {
        void onResult(PageInfo info, PageConfig config);
    }
}
