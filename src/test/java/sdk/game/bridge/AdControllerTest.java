/*
 * Tests the AdController singleton, which forwards channel pay results and ad events to the
 * running UnityBridgeActivity. Results are observed through the activity's pay and lost-trade
 * lists and through lines logged under the "Unity" tag. start() clears the log before building the
 * activity, so the log indexes the tests check count from that launch.
 */
package sdk.game.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.UnityBridgeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import ads.reward.model.AdSlot;
import app.cache.sync2.PlayerConfig;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private ActivityController<UnityBridgeActivity> controller;

    @After
    public void tearDown() {
        // Each test's activity is destroyed afterwards, so the singleton does not reach a stale
        // activity in the next test.
        controller.pause().stop().destroy();
    }

    private UnityBridgeActivity start() {
        // Cleared before setup, so lines logged while the activity starts keep their place in the
        // indexes checked later.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(UnityBridgeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnityBridgeActivity.class)).setup();
        return controller.get();
    }

    @Test
    public void channelPayResultsReachTheGameAndTheOrderLists() {
        UnityBridgeActivity activity = start();
        PlayerConfig paid = new PlayerConfig();
        paid.setOrderId("order-1");
        paid.setErrorCode(0);
        AdController.getInstance().onPayResult(paid);
        PlayerConfig failed = new PlayerConfig();
        failed.setOrderId("order-2");
        // An error code other than 0 is treated as a failed payment.
        failed.setErrorCode(-18004);
        AdController.getInstance().onPayResult(failed);
        // Only the successful result's code 0 is listed; the failure is not added.
        assertArrayEquals(new int[]{0}, activity.GetPayList());
        assertTrue(activity.GetLostTradeIdList()[0].startsWith("order-1"));
        // The second "Unity" line carries the failed order's id, so the failure is still sent to
        // the game.
        assertTrue(ShadowLog.getLogsForTag("Unity").get(1).msg.contains("order-2"));
    }

    @Test
    public void adClicksAndResultsReachTheGame() {
        start();
        HashMap<String, String> params = new HashMap<>();
        params.put(AdSlot.KEY_NAME, "home_video");
        params.put(AdSlot.KEY_TYPE, "video");
        AdSlot slot = new AdSlot(params);
        AdController.getInstance().onAdEvent(slot, AdSlot.EVENT_CLICK, 0, "");
        // The click is the first "Unity" line and carries the slot's name.
        assertTrue(ShadowLog.getLogsForTag("Unity").get(0).msg.contains("home_video"));
        AdController.getInstance().onAdEvent(slot, AdSlot.EVENT_RESULT, 0, "");
        // The result shows up as the third line with status 0; the second line is not checked.
        assertTrue(ShadowLog.getLogsForTag("Unity").get(2).msg.contains("\"status\":0"));
    }
}
