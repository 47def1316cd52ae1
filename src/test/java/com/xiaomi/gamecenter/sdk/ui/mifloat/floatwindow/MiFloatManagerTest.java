/*
 * Tests the floating ball manager under Robolectric. start builds an activity, stores the guide
 * flag and optionally a saved position, calls startFloat and drains the main looper. The manager
 * is a singleton and the float view is static, so tearDown calls stopFloat after every test. Tests
 * reach the container, menu, mask, guide and sensor listener through static accessors that take
 * the manager, and they advance the simulated clock with idle to drive the hide and guide timers.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jh.mhllw.mi.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettingUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiFloatManagerTest {
    /**
     * The same singleton is shared by every test, and tearDown resets it.
     */
    private final MiFloatManager manager = MiFloatManager.getInstance();

    @After
    public void tearDown() {
        MiFloatManager.stopFloat();
    }

    /**
     * A negative x skips saving a position; the guide tests pass -1.
     */
    private Activity start(boolean guideOff, int x, int y) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatSettingUtils.setGuideOff(activity, guideOff);
        if (x >= 0) {
            MiFloatPosition position = new MiFloatPosition();
            position.setX(x);
            position.setY(y);
            FloatSettingUtils.savePosition(activity, position);
        }
        MiFloatManager.startFloat(activity);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ImageView icon() {
        return MiFloatView.getIconView(MiFloatManager.mFloatView);
    }

    private static FrameLayout.LayoutParams iconParams() {
        return (FrameLayout.LayoutParams) icon().getLayoutParams();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Builds the event at the current uptime with meta state 0, so its down time and event
        // time are equal.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void ballShowsAtSavedPositionInItsWindow() {
        start(true, 100, 200);
        FrameLayout container = MiFloatManager.getContainer(manager);
        // A non-null window token shows that the container was added to a window.
        assertNotNull(container.getWindowToken());
        assertSame(container, MiFloatManager.mFloatView.getParent());
        assertTrue(MiFloatManager.isFloatShown(manager));
        assertEquals(100, iconParams().leftMargin);
        assertEquals(200, iconParams().topMargin);
    }

    @Test
    public void draggedBallDocksToTheNearerSideAndIsSaved() {
        Activity activity = start(true, 0, 100);
        int width = manager.floatGeometry.width;
        // The ball starts at (0,100) and is dragged by (+240,+80). The saved y is 180, and the
        // ball docks to the right edge at width minus its own width.
        touch(icon(), MotionEvent.ACTION_DOWN, 10, 110);
        touch(icon(), MotionEvent.ACTION_MOVE, 250, 190);
        touch(icon(), MotionEvent.ACTION_UP, 250, 190);
        MiFloatPosition saved = FloatSettingUtils.getPosition(activity);
        assertEquals(width - MiFloatManager.mFloatView.getViewWidth(), saved.getX());
        assertEquals(180, saved.getY());
        // A drag must not count as a click that opens the menu.
        assertFalse(MiFloatManager.isMenuShowing(manager));
    }

    @Test
    public void ballHidesToTheRightEdgeAfterTheDelayAndComesBackOnClick() {
        start(true, 250, 100);
        int width = manager.floatGeometry.width;
        int ball = MiFloatManager.mFloatView.getViewWidth();
        // The ball is still NORMAL at 2.9 s and is RIGHT_HIDE by 3.4 s, so the hide delay falls
        // between the two. The hidden ball keeps half its width on screen at width - ball/2.
        idle(2900);
        assertEquals(MiFloatView.STATUS.NORMAL, MiFloatManager.mFloatView.status);
        idle(500);
        assertEquals(MiFloatView.STATUS.RIGHT_HIDE, MiFloatManager.mFloatView.status);
        assertEquals(width - ball / 2, iconParams().leftMargin);
        idle(2000);
        // Two seconds after hiding, the ball is faded to half alpha.
        assertEquals(0.5f, icon().getAlpha(), 0.01f);
        // Clicking a hidden ball brings it back to width - ball at full alpha within 400 ms,
        // without opening the menu.
        icon().performClick();
        idle(400);
        assertEquals(MiFloatView.STATUS.NORMAL, MiFloatManager.mFloatView.status);
        assertEquals(width - ball, iconParams().leftMargin);
        assertEquals(1f, icon().getAlpha(), 0.01f);
        assertFalse(MiFloatManager.isMenuShowing(manager));
    }

    @Test
    public void ballHidesToTheLeftEdge() {
        // A ball starting at x 10 is nearer the left side, so it hides there with half its width
        // off screen.
        start(true, 10, 100);
        idle(3400);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, MiFloatManager.mFloatView.status);
        assertEquals(-MiFloatManager.mFloatView.getViewWidth() / 2, iconParams().leftMargin);
    }

    @Test
    public void menuOpensBesideTheBallAndCloses() {
        start(true, 250, 100);
        icon().performClick();
        View menu = MiFloatManager.getMenuView(manager);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menu.getLayoutParams();
        assertTrue(MiFloatManager.isMenuShowing(manager));
        assertSame(MiFloatManager.getContainer(manager), menu.getParent());
        // For a ball docked right, the menu sits to its left: leftMargin = width - ball - menu
        // width, and the top follows the ball's y of 100.
        assertEquals(manager.floatGeometry.width - MiFloatManager.mFloatView.getViewWidth() - lp.width, lp.leftMargin);
        assertEquals(100, lp.topMargin);
        // While the menu is open, 5 seconds of idle time do not hide the ball.
        idle(5000);
        assertEquals(MiFloatView.STATUS.NORMAL, MiFloatManager.mFloatView.status);
        menu.findViewById(R.id.float_menu_close).performClick();
        assertFalse(MiFloatManager.isMenuShowing(manager));
        assertNull(menu.getParent());
        // Closing the menu removes both the menu and its mask from the container.
        assertNull(MiFloatManager.getMaskView(manager).getParent());
    }

    @Test
    public void menuBesideALeftBallNearTheBottomStaysOnScreen() {
        // With the ball at the left near the bottom, the menu starts one ball width from the left
        // and its top is limited to height - menu height.
        start(true, 0, 1000);
        icon().performClick();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) MiFloatManager.getMenuView(manager).getLayoutParams();
        assertEquals(MiFloatManager.mFloatView.getViewWidth(), lp.leftMargin);
        assertEquals(manager.floatGeometry.height - lp.height, lp.topMargin);
    }

    @Test
    public void guideIsConfirmedOrCancelledAndItsCheckboxRemembered() {
        // No position is saved, and the guide appears after about 1.1 seconds. Clicking the "82"
        // view dismisses the guide and leaves the guide-off flag false.
        Activity activity = start(false, -1, 0);
        idle(1100);
        View guide = MiFloatManager.getGuideView(manager);
        assertSame(MiFloatManager.getContainer(manager), guide.getParent());
        guide.findViewById(ResourceUtils.getId(activity, "82")).performClick();
        assertNull(guide.getParent());
        assertFalse(FloatSettingUtils.isGuideOff(activity));

        activity = start(false, -1, 0);
        idle(1100);
        guide = MiFloatManager.getGuideView(manager);
        // In the second round, "94" turns the guide-off flag on and "73" dismisses the guide,
        // which leaves only the ball in the container.
        guide.findViewById(ResourceUtils.getId(activity, "94")).performClick();
        assertTrue(FloatSettingUtils.isGuideOff(activity));
        guide.findViewById(ResourceUtils.getId(activity, "73")).performClick();
        assertNull(guide.getParent());
        assertEquals(1, MiFloatManager.getContainer(manager).getChildCount());

        // The third start passes the stored flag, so no guide appears.
        start(FloatSettingUtils.isGuideOff(activity), -1, 0);
        idle(1100);
        assertNull(MiFloatManager.getGuideView(manager));
    }

    @Test
    public void rotationReLaysTheBall() {
        Activity activity = start(true, 272, 400);
        int ball = MiFloatManager.mFloatView.getViewWidth();
        // Switching to landscape and then calling dispatchConfigurationChanged and
        // updateViewLayout reproduces a rotation. After 600 ms the geometry matches the new screen
        // width, the ball from x 272 sits at the right edge, and its top stays within height -
        // ball.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration config = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        FrameLayout container = MiFloatManager.getContainer(manager);
        container.dispatchConfigurationChanged(config);
        // the window system lays the window out again at its new size
        activity.getWindowManager().updateViewLayout(container, container.getLayoutParams());
        idle(600);
        int w = ScreenUtils.getScreenWidth(activity), h = ScreenUtils.getScreenHeight(activity);
        assertEquals(w, manager.floatGeometry.width);
        assertTrue(w > h);
        assertEquals(manager.floatGeometry.width - ball, iconParams().leftMargin);
        assertTrue(iconParams().topMargin <= manager.floatGeometry.height - ball);
        assertSame(MiFloatManager.getContainer(manager), MiFloatManager.mFloatView.getParent());
    }

    @Test
    public void shakeSwitchTurnsOnAndOffAndIsRemembered() {
        // Registering an accelerometer is what lets hiding open the shake dialog; the last test
        // has none.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start(true, 0, 100);
        hideThroughMenu(R.id.float_shake_on);
        assertFalse(MiFloatManager.isFloatShown(manager));
        assertNull(MiFloatManager.mFloatView.getParent());
        assertNotNull(ShadowToast.getLatestToast());
        // Hiding with shake on registers the sensor listener. An acceleration of 30 on the x axis
        // then shows the ball again in the container.
        assertTrue(shadowOf(sensors).hasListener(MiFloatManager.getSensorListener(manager)));

        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 9.8f}).build());
        ShadowLooper.idleMainLooper();
        assertTrue(MiFloatManager.isFloatShown(manager));
        assertSame(MiFloatManager.getContainer(manager), MiFloatManager.mFloatView.getParent());

        // A fresh start leaves the listener registered. Choosing shake off unregisters it and
        // keeps the ball hidden.
        start(true, 0, 100);
        assertTrue(shadowOf(sensors).hasListener(MiFloatManager.getSensorListener(manager)));
        hideThroughMenu(R.id.float_shake_off);
        assertFalse(shadowOf(sensors).hasListener(MiFloatManager.getSensorListener(manager)));
        assertFalse(MiFloatManager.isFloatShown(manager));
    }

    /**
     * Opens the menu, picks hide, clicks the given switch in the newest dialog, and requires that
     * the dialog has closed.
     */
    private void hideThroughMenu(int switchId) {
        icon().performClick();
        MiFloatManager.getMenuView(manager).findViewById(R.id.float_menu_hide).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(switchId).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAnAccelerometerTheBallCannotBeHiddenAndTurnsInert() {
        start(true, 0, 100);
        icon().performClick();
        MiFloatManager.getMenuView(manager).findViewById(R.id.float_menu_hide).performClick();
        ShadowLooper.idleMainLooper();
        // Without an accelerometer no dialog opens and the ball stays shown. Its status becomes
        // NOTHING_CAN_DO, and a click no longer opens the menu.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(MiFloatManager.isFloatShown(manager));
        assertEquals(MiFloatView.STATUS.NOTHING_CAN_DO, MiFloatManager.mFloatView.status);
        icon().performClick();
        assertFalse(MiFloatManager.isMenuShowing(manager));
    }
}
