/*
 * Checks that the bridge activity's analytics methods reach the plug-ins by reading back messages
 * logged under the "Umeng" tag. The first test calls each bridge method after setup and matches
 * message prefixes. The second checks events logged during start-up, and a kill-process line that
 * appears only after destroy.
 */
package com.torvoria.bfs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.UnityBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The game's analytics calls, from the Unity bridge activity to the Umeng plug-in loaded at its start. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFromUnityTest {
    /**
     * Referencing both plug-in classes keeps them in the test build.
     */
    static final Class<?>[] PLUGINS = {com.eg.rl.UmengAnalytics.class, com.galriren.StatsReporter.class};

    /**
     * Returns true on the first message for the tag that starts with the prefix, and false when
     * none match or nothing was logged.
     */
    private static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            if (item.msg.startsWith(prefix)) return true;
        }
        return false;
    }

    @Test
    public void unityCallsReachThePlugins() {
        UnityBridgeActivity activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // Lets start-up work posted to the main looper finish before the bridge calls.
        ShadowLooper.idleMainLooper();
        activity.TJCustomEvent("open");
        activity.TJPay(6, 60, 5);
        activity.TJBuy("sword", 1, 100);
        activity.startLevel("2");
        activity.onPageStart("shop");
        activity.TJProfileSignIn("wx", "u1");
        ShadowLooper.idleMainLooper();
        assertTrue(logged("onEventObject open "));
        // TJPay(6, 60, 5) arrives as "pay 6.0 60.0 25": the amounts become doubles and the last
        // argument is mapped from 5 to 25.
        assertTrue(logged("pay 6.0 60.0 25"));
        assertTrue(logged("buy sword 1 100.0"));
        assertTrue(logged("startLevel 2"));
        assertTrue(logged("onPageStart shop"));
        assertTrue(logged("onProfileSignIn wx u1"));
    }

    @Test
    public void startReportsTheFunnelAndDestroyReachesThePlugins() {
        org.robolectric.android.controller.ActivityController<UnityBridgeActivity> game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // the funnel's level keys are hidden strings: the stand-ins give 106 (with the CPU ABI under 215), 10 and 209
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(i -> i.msg.startsWith("onEventObject 106 {") && i.msg.contains("215=" + android.os.Build.CPU_ABI)));
        assertTrue(logged("onEventObject 10 {") && logged("onEventObject 209 {"));
        // Checking for absence first proves that the later kill-process line comes from destroy
        // and not from start-up.
        assertFalse(logged("onKillProcess"));
        // The controller is driven through pause, stop and destroy in lifecycle order.
        game.pause().stop().destroy();
        assertTrue(logged("onKillProcess"));
    }
}
