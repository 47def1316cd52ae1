/*
 * Tests each ad type's route from the activity's game-facing calls (openAd, closeAd, isAdReady,
 * getNativeData, showMsgAD) to views in the content frame and back to the game as "Unity" log
 * lines. setUp resets the stored agreement state, starts the activity, drains the main looper and
 * clears the log, so only a test's own lines are counted. run advances the paused main looper, so
 * delays and stub screens that close after StubAdScreen.SHOW_MILLIS are stepped through
 * explicitly. assertResult checks the shared result pattern: an opened message, a result line with
 * the ad's code and status, and a closed message last.
 */
package sdk.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.game.UnityBridgeActivity;
import com.jh.mhllw.mi.R;
import com.xiaomi.ad.mediation.StubAdScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.dialog.view.AdDialogView;
import ad.interstitial.fullscreen.AdData;
import ad.interstitial.fullscreen.SyncManager;
import sdk.privacy.AgreementState;

@RunWith(RobolectricTestRunner.class)
public class AdRoutingTest {
    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity activity;

    @Before
    public void setUp() {
        // Reset before the activity is built, so every test starts from the same agreement state.
        AgreementState.getHolder(RuntimeEnvironment.getApplication()).reset();
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private List<String> unity() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private void run(long millis) {
        // Runs every task on the main looper that falls due within the given time, including
        // delayed ones.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private View shown() {
        // The last child of the content frame is the view added most recently.
        return content().getChildAt(content().getChildCount() - 1);
    }

    private void assertResult(String name, String status) {
        List<String> lines = unity();
        // The "true" message with the ad's name must have been sent at some point.
        assertTrue(lines.toString(), lines.contains("UnitySendMessage(12, 199, true28" + name + ")"));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.contains("\"code\":\"" + name + "\"") && l.contains(status)));
        // The "false" message for the same name must be the very last line, so nothing follows the
        // close.
        assertEquals("UnitySendMessage(12, 199, false28" + name + ")", lines.get(lines.size() - 1));
    }

    @Test
    public void rewardVideoRewardsAndClosesAtUnity() {
        int before = content().getChildCount();
        activity.openAd("video");
        run(0);
        assertEquals(before + 1, content().getChildCount());
        // After SHOW_MILLIS the stub screen removes itself, and the count returns to its value
        // before opening.
        run(StubAdScreen.SHOW_MILLIS);
        assertEquals(before, content().getChildCount());
        assertResult("video", "\"status\":0,\"position\":\"video-1\",\"title\":\"\",\"width\":0,\"link\":\"video-1\",\"value\":\"\",\"enabled\":true");

        // A second open after the first ends adds a new view, so the ad is ready again.
        activity.openAd("video");
        run(0);
        assertEquals(before + 1, content().getChildCount());
    }

    @Test
    public void rewardVideoOnScreenIsNotReadyAndClosedEarlyEndsUnrewarded() {
        int before = content().getChildCount();
        activity.openAd("video");
        run(0);
        // While the video is on screen it is not ready, and a second open does not add another
        // view.
        assertFalse(activity.isAdReady("video"));
        activity.openAd("video");
        run(0);
        assertEquals(before + 1, content().getChildCount());
        activity.closeAd("video");
        run(0);
        assertEquals(before, content().getChildCount());
        // Closing early gives status 1 instead of the rewarded status 0.
        assertResult("video", "\"status\":1");
    }

    @Test
    public void fullScreenShowsAfterItsDelayAndCloses() {
        for (String name : new String[]{"plaque", "plaqueVideo"}) {
            int before = content().getChildCount();
            activity.openAd(name);
            // Both full-screen kinds show after a 500 ms delay, so at 0 ms nothing would be added
            // yet.
            run(500);
            assertEquals(before + 1, content().getChildCount());
            run(StubAdScreen.SHOW_MILLIS);
            assertEquals(before, content().getChildCount());
            assertResult(name, "\"status\":0");
        }
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() {
        activity.openAd("banner");
        run(0);
        View banner = shown();
        // The banner shown is the container at index 3 of the banner loader.
        assertEquals(SyncManager.getInstance().bannerLoader.containers.get(3), banner);
        assertTrue(activity.getBannerHeight("banner") > 0);
        activity.closeAd("banner");
        run(0);
        // Closing takes the banner out of the window without advancing the looper.
        assertFalse(banner.isAttachedToWindow());
        assertResult("banner", "\"status\":0");
    }

    @Test
    public void nativeDialogShowsItsDataAndClosesByItsButton() {
        // Native data becomes ready only after the main looper has run once.
        assertFalse(activity.isAdReady("native"));
        run(0);
        assertTrue(activity.isAdReady("native"));
        assertTrue(activity.getNativeData("native").contains("\"title\":\"Ad native-5\""));
        activity.openAd("native");
        run(300);
        View dialog = shown();
        assertTrue(dialog instanceof AdDialogView);
        // The button k7l closes the dialog synchronously.
        dialog.findViewById(R.id.k7l).performClick();
        assertFalse(dialog.isAttachedToWindow());
        assertResult("native", "\"status\":0");

        ShadowLog.clear();
        activity.openAd("native");
        run(300);
        shown().findViewById(R.id.grt).performClick();
        // The button grt sends this message but does not end the ad; closeAd ends it afterwards.
        assertTrue(unity().contains("UnitySendMessage(40, 125, native)"));
        activity.closeAd("native");
        assertResult("native", "\"status\":0");
    }

    @Test
    public void splashShowsAndEndsByItself() {
        activity.openAd("splash");
        run(0);
        View splash = shown();
        // The splash shown is AdData's container.
        assertEquals(AdData.getInstance().container, splash);
        run(StubAdScreen.SHOW_MILLIS);
        assertFalse(splash.isAttachedToWindow());
        assertResult("splash", "\"status\":0");
    }

    @Test
    public void messageAdTellsItsNodeAndCloses() {
        activity.showMsgAD("msg", "node-9");
        // The message ad appears after 300 ms and reports its node to the game.
        run(300);
        View message = shown();
        assertTrue(message instanceof app.ad.view.nativead.dialog.AdCache);
        assertTrue(unity().contains("UnitySendMessage(86, 215, node-9)"));
        activity.closeMSGAD("msg");
        // closeMSGAD removes the view at once, without running the looper.
        assertFalse(message.isAttachedToWindow());
        assertResult("msg", "\"value\":\"node-9\"");
    }
}
