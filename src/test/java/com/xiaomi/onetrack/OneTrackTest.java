/*
 * Checks event building and dispatch under Robolectric: building an event from a Configuration and
 * parameters, assembling the header with and without a plugin argument, and handing a main-thread
 * track call to the background executor. Each test initialises the library with its own
 * Configuration first, because the header is filled from what init stored: package name, channel,
 * plugin id and session id. The third test waits for the executor by queueing a latch countdown
 * after the track call. It then counts that countdown as the point where the event's own
 * background work has finished.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {
    @Test
    public void trackedEventCarriesHeaderAndProperties() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setAppId("2882303761").setChannel("mi").setPluginId("plug").build();
        OneTrack.init(app, config);
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);

        // buildEvent returns the payload straight away, so its fields can be checked without
        // waiting on the executor.
        EventPayload event = OneTrack.buildEvent(config, "login", params);

        assertTrue(event.isValid());
        assertEquals("login", event.getName());
        assertEquals("2882303761", event.getCategory());
        assertEquals(app.getPackageName(), event.getSource());
        assertEquals(EventPayload.TYPE_NORMAL, event.getType());
        JSONObject data = event.getData();
        JSONObject header = data.getJSONObject(String.valueOf(7));
        assertEquals("login", header.getString(EventPayload.PayloadKeys.eventKey));
        assertEquals("mi", header.getString(EventPayload.PayloadKeys.channel));
        assertEquals("plug", header.getString(EventPayload.PayloadKeys.pluginId));
        // Nothing in the builder sets a mode, yet the header is expected to carry "app".
        assertEquals("app", header.getString(EventPayload.PayloadKeys.mode));
        // The header's session id must equal the SessionManager singleton's current id, so events
        // and the manager share one session.
        assertEquals(SessionManager.getInstance().getSessionId(), header.getString(EventPayload.PayloadKeys.sessionId));
        assertEquals(app.getPackageName(), header.getString(EventPayload.PayloadKeys.packageName));
        assertEquals(3, data.getJSONObject(String.valueOf(78)).getInt("level"));
    }

    @Test
    public void channelFallsBackAndPluginArgumentWins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setAppId("1").setPluginId("conf").build();
        // Only AppContext is initialised, because the header builders are called directly rather
        // than through track.
        com.xiaomi.onetrack.core.AppContext.init(app, config);

        // The assertions tie the final true of this call to isAd, and the first true of the next
        // call to isRecommend.
        JSONObject header = EventPayload.buildEventJsonWithPlugin("pay", config, null, "arg",
                new com.xiaomi.onetrack.util.EventExtras(), false, true);
        JSONObject inner = EventPayload.buildEventJson("pay", config, null,
                new com.xiaomi.onetrack.util.EventExtras(), true, false);

        assertEquals("arg", header.getString(EventPayload.PayloadKeys.pluginId));
        assertTrue(header.getBoolean(EventPayload.PayloadKeys.isAd));
        // No channel was configured, yet the header's channel is non-empty, so a fallback value is
        // filled in.
        assertFalse(header.getString(EventPayload.PayloadKeys.channel).isEmpty());
        assertTrue(header.has(EventPayload.PayloadKeys.sessionId));
        // buildEventJson leaves the session and plugin keys out entirely rather than writing empty
        // values.
        assertFalse(inner.has(EventPayload.PayloadKeys.sessionId));
        assertFalse(inner.has(EventPayload.PayloadKeys.pluginId));
        assertTrue(inner.getBoolean(EventPayload.PayloadKeys.isRecommend));
    }

    @Test
    public void eventTrackedOnTheMainThreadIsBuiltOnTheWorker() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("1").build());
        Logger2.DEBUG = true; // the OAID read then throws on the main thread instead of answering ""
        try {
            // A null parameter map is accepted, and the event's build work runs on the executor
            // rather than on this thread.
            OneTrack.track("login", null);
            CountDownLatch built = new CountDownLatch(1);
            TaskExecutor.execute(built::countDown);
            assertTrue(built.await(10, TimeUnit.SECONDS));
        } finally {
            // DEBUG is a static field, so it is reset even on failure to keep later tests in the
            // same JVM from seeing it set.
            Logger2.DEBUG = false;
        }
        // A "track failed" line under the "OneTrack" tag would mean the background build threw.
        assertFalse(ShadowLog.getLogsForTag("OneTrack").stream().anyMatch(item -> item.msg.startsWith("track failed")));
    }
}
