/*
 * Every test gets a hub built the way a new process builds one. newProcess empties the BaseManager
 * and AnalyticsManager statics by reflection, then calls applicationAttachBaseContext before
 * applicationOnCreate. Those singletons are static, so without clearing them state would carry
 * from test to test. Each check counts messages under the Umeng log tag, so an event that reaches
 * both plug-ins is counted twice. Most tests call init before sending anything.
 */
package com.torvoria.bfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.device.DeviceInfo;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.core.AnalyticsManager;
import app.ads.sdk.wrapper.ActivityTracker;
import app.config.asset.AppUsageTimer;
import app.config.asset.storage.prefs.Preferences;

/**
 * The hub as the program starts it: plug-ins named in the asset config (the Umeng plug-in,
 * and the key-behaviour reporter behind AnalyticsManager), every call read back from the Umeng stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {
    // pulled into the build: both are loaded only by name from the assets
    static final Class<?>[] PLUGINS = {com.eg.rl.UmengAnalytics.class, com.galriren.StatsReporter.class};

    private Application app;
    private AnalyticsHub hub;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage, device info and activity tracking are set up before newProcess creates the hub.
        MMKV.initialize(app);
        DeviceInfo.init(app);
        ActivityTracker.getInstance().init(app);
        hub = newProcess();
    }

    /** A fresh hub, as after a new start of the app. */
    private AnalyticsHub newProcess() throws Exception {
        // With both singletons cleared, getInstance builds a new hub and a new AnalyticsManager,
        // as at a cold start.
        clearStatic(BaseManager.class, "instances");
        clearStatic(AnalyticsManager.class, "instance");
        AnalyticsHub h = AnalyticsHub.getInstance();
        h.applicationAttachBaseContext(app, app);
        h.applicationOnCreate(app);
        return h;
    }

    /**
     * A Map field is emptied in place and any other field is set to null. The field must be
     * static, because get and set are called with a null receiver.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        if (f.get(null) instanceof Map) ((Map<?, ?>) f.get(null)).clear();
        else f.set(null, null);
    }

    /**
     * Collects every matching message in log order, giving an empty list when nothing matches.
     */
    private static List<String> umeng(String prefix) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            if (item.msg.startsWith(prefix)) lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void eventWithAndWithoutValuesReachesEveryPlugin() {
        hub.init(app);
        hub.event(app, "open");
        HashMap<String, String> values = new HashMap<>();
        values.put("item", "sword");
        hub.event(app, "shop", values);
        hub.eventValue(app, "stay", values, 30);

        // once from the Umeng plug-in, once from the key-behaviour reporter
        assertEquals(2, umeng("onEventObject open ").size());
        List<String> shop = umeng("onEventObject shop ");
        assertEquals(2, shop.size());
        assertTrue(shop.get(0).contains("item=sword") && shop.get(1).contains("item=sword"));
        // Unlike event, eventValue reaches only one plug-in, which gives a single line.
        assertEquals(1, umeng("onEventValue stay {item=sword} 30").size());
    }

    @Test
    public void levelsStartedFinishedAndFailed() {
        hub.init(app);
        hub.startLevel("3");
        hub.finishLevel("3", "win");
        hub.failLevel("4", "lose");
        assertEquals(1, umeng("startLevel 3").size());
        assertEquals(1, umeng("finishLevel 3").size());
        assertEquals(1, umeng("failLevel 4").size());
    }

    @Test
    public void payBuyUseAndBonusReportedWithThePayTypeMapped() {
        hub.init(app);
        hub.pay(6, 60, 5);
        hub.pay(6, "gem", 10, 0.6, 120);
        hub.pay(1, 10, 99);
        hub.buy("sword", 1, 100);
        hub.use("potion", 2, 5);
        hub.bonus(50, 1);
        hub.bonus("gem", 2, 1.5, 3);
        // The last argument of pay is mapped before it is logged: 5 becomes 25, 120 becomes 70 and
        // 99 becomes 1. The other amounts are printed as doubles.
        assertEquals(1, umeng("pay 6.0 60.0 25").size());
        assertEquals(1, umeng("pay 6.0 gem 10 0.6 70").size());
        assertEquals(1, umeng("pay 1.0 10.0 1").size());
        assertEquals(1, umeng("buy sword 1 100.0").size());
        assertEquals(1, umeng("use potion 2 5.0").size());
        assertEquals(1, umeng("bonus 50.0 1").size());
        assertEquals(1, umeng("bonus gem 2 1.5 3").size());
    }

    @Test
    public void signInAndSignOff() {
        hub.init(app);
        hub.profileSignIn("u1");
        hub.profileSignIn("wx", "u2");
        hub.profileSignOff();
        assertEquals(1, umeng("onProfileSignIn u1").size());
        assertEquals(1, umeng("onProfileSignIn wx u2").size());
        assertEquals(1, umeng("onProfileSignOff").size());
    }

    @Test
    public void pageStartAndEnd() {
        hub.init(app);
        hub.onPageStart("shop");
        hub.onPageEnd("shop");
        assertEquals(1, umeng("onPageStart shop").size());
        assertEquals(1, umeng("onPageEnd shop").size());
    }

    @Test
    public void firstLaunchEventSentOnce() throws Exception {
        // "102" is the first-launch event, "18" the launch event (hidden names)
        hub.init(app);
        // The second init in the same process adds nothing. The 2 lines for each event come from
        // the first init reaching both plug-ins.
        hub.init(app);
        assertEquals(2, umeng("onEventObject 102 ").size());
        assertEquals(2, umeng("onEventObject 18 ").size());

        // the flag the next start reads ("86"; the code writes it under another hidden key)
        Preferences.putInt("86", 1);
        // After a new start with the flag stored, the launch event is sent again (2 to 4 lines)
        // but the first-launch event is not (it stays at 2).
        newProcess().init(app);
        assertEquals(2, umeng("onEventObject 102 ").size());
        assertEquals(4, umeng("onEventObject 18 ").size());
    }

    @Test
    public void sessionEventsCarryTheUseTimeCappedAt40s() throws Exception {
        // names starting with "31" (a hidden prefix) get the session seconds
        clearStatic(AppUsageTimer.class, "timer");
        AppUsageTimer.getTimer().init();
        hub.init(app);
        hub.event(app, "31a");
        // Under Robolectric, SystemClock.sleep advances the simulated clock, so 41 seconds pass at
        // once.
        SystemClock.sleep(41_000);
        hub.event(app, "31b");
        assertTrue(umeng("onEventObject 31a ").get(0).contains("98=0"));
        // The first event carries 0 seconds. After 41 seconds the value is capped at 40.
        assertTrue(umeng("onEventObject 31b ").get(0).contains("111=40"));
    }

    @Test
    public void keyBehaviourReporterNamesMappedEventsFromTheirValues() {
        // sender "0" maps to suffix "98"; the name is "4" + value of "2" + "243" + value of "195" + "126" + suffix
        HashMap<String, String> values = new HashMap<>();
        values.put("2", "lv");
        values.put("195", "x");
        values.put("164", "dropped");
        // This test sends without calling init and still expects exactly one mapped line.
        hub.event(app, "0", values);
        List<String> sent = umeng("onEventObject 4lv243x12698 ");
        assertEquals(1, sent.size());
        // Value "164" is left out of the sent line while "195" is kept.
        assertTrue(!sent.get(0).contains("164=") && sent.get(0).contains("195=x"));
    }
}
