/*
 * Checks EventTracker's two counters. throttledSend counts sends in a time window and emits a
 * flush event once that window is exceeded. recordEvent and storeRecord write failures and
 * successes into a ring that emits a heartbeat event when enough failures build up. Emitted events
 * are counted from the analytics log lines. The tracker is a shared singleton, so setUp resets its
 * window and ring fields before each test.
 */
package app.core.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.device.DeviceInfo;
import com.tencent.mmkv.MMKV;
import com.torvoria.bfs.AnalyticsHub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.ads.sdk.wrapper.ActivityTracker;

/**
 * The throttle: a flush event ("61", hidden name) once a window holds more than 100 sends.
 * The ring: a heartbeat event ("198") once six of the last sixteen records are failures.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    static final Class<?> PLUGIN = com.eg.rl.UmengAnalytics.class;

    private final EventTracker tracker = EventTracker.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        DeviceInfo.init(app);
        ActivityTracker.getInstance().init(app);
        AnalyticsHub.getInstance().applicationAttachBaseContext(app, app);
        // The singleton keeps its counts between tests, so the window, write index, fail count and
        // ring are reset here.
        tracker.windowCount = 0;
        tracker.windowStart = SystemClock.elapsedRealtime();
        tracker.writeIndex = 0;
        tracker.failCount = 0;
        java.util.Arrays.fill(tracker.ring, 0);
    }

    private static int sent(String event) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            // Counts only lines that begin with "onEventObject", then the event name, then a
            // space, so "61" does not also match "610".
            if (item.msg.startsWith("onEventObject " + event + " ")) n++;
        }
        return n;
    }

    private static int flushes() {
        return sent("61");
    }

    private void record(int failures, int successes) {
        // recordEvent writes a failure and storeRecord writes a success; failures are written
        // first.
        for (int i = 0; i < failures; i++) tracker.recordEvent("tap");
        for (int i = 0; i < successes; i++) tracker.storeRecord("tap");
    }

    @Test
    public void sixFailuresInARowSendOneHeartbeat() {
        // Five failures stay below the six that trigger a heartbeat.
        record(5, 0);
        assertEquals(0, sent("198"));
        record(1, 0);
        assertTrue(sent("198") > 0);
    }

    @Test
    public void successesPushOldFailuresOutOfTheRing() {
        // three failures, then sixteen successes overwrite the whole ring
        record(3, 16);
        // The ring now holds only successes, so five new failures are still not enough.
        record(5, 0);
        assertEquals(0, sent("198"));
        record(1, 0);
        assertTrue(sent("198") > 0);
    }

    private void send(String key, int times) {
        for (int i = 0; i < times; i++) tracker.throttledSend(key);
    }

    @Test
    public void throttledEventSentOnceWithinItsWindow() {
        // 100 sends in one window stay at the limit; the 101st triggers the flush.
        send("tap", 100);
        assertEquals(0, flushes());
        send("tap", 1);
        int once = flushes();
        assertTrue(once > 0);
        // More sends in the same window do not flush again.
        send("tap", 100);
        assertEquals(once, flushes());

        // Moves the test clock on 61 s into a new window, where 100 sends stay at the limit with
        // no flush.
        SystemClock.sleep(61_000);
        send("tap", 100);
        assertEquals(once, flushes());
    }

    @Test
    public void excludedKeysAreNotCounted() {
        // "59" stands for one of the hidden words a key must not contain
        send("x59", 150);
        // Even 150 sends of a key containing the excluded word produce no flush, so such keys are
        // not counted at all.
        assertEquals(0, flushes());
    }
}
