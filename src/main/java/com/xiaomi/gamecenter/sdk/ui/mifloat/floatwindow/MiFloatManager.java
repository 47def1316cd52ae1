/*
 * Single manager of the floating ball laid over an activity. startFloat stores the activity and
 * posts a start task to the main-looper handler; init builds the full-window container, the ball,
 * the mask and the keyboard hook, and start adds the window, places the ball at its saved or
 * default spot, schedules its hide to an edge and maybe the guide. After that, work arrives as
 * handler messages, shake events and ball callbacks, and they act through the FloatControl
 * controller and the static helpers the tasks call. All state lives in the one instance, while the
 * ball view sits in a static field those helpers share.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jh.mhllw.mi.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug5497Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettingUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import Strings.protect.data.text.decode.ByteArrayDecoder;
import Strings.protect.data.text.decode.StringDecoder;

/**
 * Owns the float ball: its window over the game's activity, its state, status and geometry, its menu, the first-use
 * guide and the shake switch. The tasks of this package run on its main-thread handler; the messages are:
 * 1000 wake the ball, 1001 dim it, 1002 re-attach it after a configuration change, 1003 hide it to the nearer edge,
 * 1008 re-lay it once the window has its new size, 1009/1010 dock it to the left/right edge again, 1011 bring it back
 * from the edge, 1012 show the first-use guide.
 */
public class MiFloatManager {
    private static final String TAG = "MiFloatManager";
    /**
     * Delay between start and message 1012, which shows the guide.
     */
    private static final long GUIDE_DELAY_MS = 1000L;
    /**
     * Delay between hiding the ball to an edge and message 1001, which dims it.
     */
    private static final long DIM_DELAY_MS = 1500L;
    /**
     * A shake needs the acceleration magnitude to exceed standard gravity by more than this, in
     * m/s².
     */
    private static final float SHAKE_THRESHOLD = 15f;
    /**
     * Minimum gap between two accepted shakes, in uptime milliseconds.
     */
    private static final long SHAKE_INTERVAL_MS = 1000L;

    private static final MiFloatManager INSTANCE = new MiFloatManager();

    /**
     * Static and replaced by each init; the helpers below use it as set up by init, and only
     * isFloatAdded allows it to be null.
     */
    public static MiFloatView mFloatView;

    public final FloatGeometry floatGeometry = new FloatGeometry();
    /**
     * Both names refer to the same object, so a write through one is seen through the other.
     */
    public final FloatGeometry geometry = floatGeometry;

    private Context context;
    private FrameLayout container;
    private View maskView;
    private View menuView;
    private View menuContent;
    private View guideView;
    private boolean floatShown;
    private boolean menuShowing;
    private SensorManager sensorManager;
    /**
     * Starts one interval in the past so the first strong shake always passes: at uptime 500 ms,
     * 500 - (-1000) = 1500 > 1000.
     */
    private long lastShake = -SHAKE_INTERVAL_MS;
    /**
     * Ball clicks, moves and finished animations, plus several messages, go through this
     * controller.
     */
    private final FloatControl control = new FloatWindowController(this);
    /**
     * Assigned in init; the container's configuration callback and updateFloatLayout both use it,
     * so neither may run before init.
     */
    private FloatLayoutListener layoutListener;

    /**
     * Bound to the main looper, so messages and posted tasks run on the UI thread whichever thread
     * sends them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MiFloatManager.this.handleMessage(msg.what);
        }
    };

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // Magnitude of the acceleration vector minus standard gravity: a phone at rest reads
            // about 9.81, giving a force near 0; a jolt reading 26 gives about 16.2, which passes
            // the threshold.
            double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
            long now = SystemClock.uptimeMillis();
            if (force > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL_MS) {
                lastShake = now;
                // The shake is handed to the handler so onShake runs in order with the other view
                // work on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onShake();
                    }
                });
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Bridge from the ball to the controller; a move also records the new place in floatGeometry
     * before the controller sees it.
     */
    private final MiFloatView.FloatCallback floatCallback = new MiFloatView.FloatCallback() {
        @Override
        public void onFloatClick() {
            control.toggle();
        }

        @Override
        public void onFloatMoved(int x, int y) {
            floatGeometry.x = x;
            floatGeometry.y = y;
            control.moveTo(x, y);
        }

        @Override
        public void onAnimationFinished() {
            control.scheduleHide();
        }

        @Override
        public void onMenuHidden() {
            control.scheduleHide();
        }
    };

    /** Called back when the shake-switch dialog closes: the ball then leaves the screen. */
    public interface DismissCallback {
        void onDismiss();
    }

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    /** Starts the float window on the activity (any thread): the ball shows at its saved place. */
    public static void startFloat(Activity activity) {
        INSTANCE.context = activity;
        // Posting lets any thread call this; init and start run later on the main thread, after
        // whatever is already queued.
        INSTANCE.handler.post(new FloatManagerStartTask(INSTANCE));
    }

    /** Takes the float window off the activity (e.g. when it is destroyed). */
    public static void stopFloat() {
        // removeWindow drops pending messages, detaches the container and stops shake sensing; the
        // null container then makes onShake return early and forces the next init to build new
        // views.
        INSTANCE.removeWindow();
        INSTANCE.container = null;
    }

    public void init(Context ctx) {
        // A repeat call for the same context keeps the current views and state.
        if (container != null && container.getContext() == ctx) {
            return;
        }
        // Before rebuilding for a new context, the old window, queued messages and sensor listener
        // are dropped.
        removeWindow();
        context = ctx;
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // layoutListener is assigned just below, before the container is added to any window, so
        // this callback finds it set.
        container = new FrameLayout(ctx) {
            @Override
            protected void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                layoutListener.onConfigChanged(newConfig);
            }
        };
        layoutListener = new FloatSizeUpdater(this, ctx);
        mFloatView = new MiFloatView(ctx);
        mFloatView.setFloatCallback(floatCallback);
        // Full-window mask behind the menu; a click on it closes the menu.
        maskView = new View(ctx);
        maskView.setBackgroundResource(R.color.float_menu_mask);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
        // Views inflated from the previous context are dropped; showMenu inflates new ones on
        // demand.
        menuContent = null;
        guideView = null;
        floatShown = false;
        menuShowing = false;
        // Keyboard tracking needs an Activity; with any other context the ball is not moved when a
        // keyboard appears.
        if (ctx instanceof Activity) {
            AndroidBug5497Workaround.assistActivity((Activity) ctx, new FloatKeyboardListener(mFloatView));
            mFloatView.setKeyboardCallback(new AndroidBug5497Workaround.KeyboardListener() {
                @Override
                public void onKeyboardShown(int height) {
                    // Lifts the ball so its bottom stays above the keyboard: with height 2000,
                    // keyboard 800 and ball 144, y is capped at 1056; a ball already higher keeps
                    // its y.
                    mFloatView.moveTo(mFloatView.getPositionX(),
                            Math.min(mFloatView.getPositionY(), floatGeometry.height - height - mFloatView.getViewHeight()));
                }

                @Override
                public void onKeyboardHidden(int height) {
                }
            });
        }
    }

    public void start() {
        // Returns when the ball is already shown with the window attached; otherwise the window is
        // added only if missing, so the container is never added twice.
        if (floatShown && container.getParent() != null) {
            return;
        }
        if (container.getParent() == null) {
            // Full-window, non-focusable application window: it draws over the activity without
            // taking key focus from it.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            windowManager().addView(container, lp);
        }
        if (isShakeOn()) {
            registerShake();
        }
        // Sizes must be known before the default position below reads floatGeometry.height.
        updateFloatLayout(this);
        MiFloatPosition position = FloatSettingUtils.getPosition(context);
        // With no saved position the ball starts at a third of the window's height, so 1080 gives
        // y 360; x is left as a new MiFloatPosition has it.
        if (position == null) {
            position = new MiFloatPosition();
            position.setY(floatGeometry.height / 3);
        }
        // Run directly rather than posted, so the ball is placed before its hide is scheduled.
        new ShowFloatTask(this, position).run();
        control.scheduleHide();
        // The guide follows one second later through message 1012, unless it was turned off.
        if (!FloatSettingUtils.isGuideOff(context)) {
            handler.sendEmptyMessageDelayed(1012, GUIDE_DELAY_MS);
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private void removeWindow() {
        // Passing null drops every pending message and posted runnable, including queued shake
        // work and the guide.
        handler.removeCallbacksAndMessages(null);
        if (container != null && container.getParent() != null) {
            windowManager().removeViewImmediate(container);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private void handleMessage(int what) {
        switch (what) {
            case 1000:
                refreshFloatView(this);
                break;
            case 1001:
                mFloatView.dim();
                break;
            case 1002:
                new FloatViewReattachTask(this).run();
                break;
            case 1003:
                // The ball hides only with no menu or guide open and in NORMAL status, so a hide
                // queued before the menu opened does nothing then.
                boolean guideShown = guideView != null && guideView.getParent() != null;
                if (!menuShowing && !guideShown && mFloatView.status == MiFloatView.STATUS.NORMAL) {
                    // The side follows the ball's centre: in a window 1080 wide, a ball of 144 at
                    // x 600 has its centre at 672 ≥ 540 and hides right.
                    if (mFloatView.isRightSide()) {
                        mFloatView.hideToRightEdge();
                    } else {
                        mFloatView.hideToLeftEdge();
                    }
                    // Dimming comes 1.5 s after the hide unless onFloatAction removes it first.
                    handler.sendEmptyMessageDelayed(1001, DIM_DELAY_MS);
                }
                break;
            case 1008:
                updateFloatLayout(this);
                control.scheduleHide();
                break;
            case 1009:
                mFloatView.dockToLeftEdge();
                break;
            case 1010:
                mFloatView.dockToRightEdge();
                break;
            case 1011:
                control.restoreFromEdge();
                control.scheduleHide();
                break;
            case 1012:
                new FloatWindowInitTask(this).run();
                break;
            default:
                break;
        }
    }

    // --- shake switch ---

    private boolean isShakeOn() {
        // Reads a stored boolean from private preferences; when it is absent it counts as off and
        // no accelerometer listener is registered.
        return context.getSharedPreferences(StringDecoder.adPosition(new byte[]{}, 91), Context.MODE_PRIVATE)
                .getBoolean(ByteArrayDecoder.timer(new byte[]{}, 179), false);
    }

    private void registerShake() {
        if (sensorManager != null) {
            // Without a sensor manager or an accelerometer nothing is registered; removeWindow
            // unregisters the listener again.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void onShake() {
        // A shake only brings back a ball that is not shown, and only while a container exists.
        if (floatShown || container == null) {
            return;
        }
        mFloatView.setVisibility(View.VISIBLE);
        new ShowFloatIfAllowedTask(this).run();
        // The ball counts as shown, and its hide is scheduled, only if the task attached it;
        // otherwise just its visibility changed.
        if (mFloatView.getParent() != null) {
            floatShown = true;
            control.show();
            control.scheduleHide();
        }
    }

    /** Asks whether a shake shall call the ball back, then hides it. */
    private void showHideDialog(DismissCallback callback) {
        Dialog dialog = new Dialog(context);
        View content = LayoutInflater.from(context).inflate(R.layout.float_shake_dialog, null);
        dialog.setContentView(content);
        content.findViewById(R.id.float_shake_on).setOnClickListener(new EnableFloatClickListener(this, dialog, callback));
        content.findViewById(R.id.float_shake_off).setOnClickListener(new DisableFloatClickListener(this, dialog, callback));
        // Not cancelable, so the dialog ends only through one of its two buttons, whose listeners
        // were given the callback.
        dialog.setCancelable(false);
        dialog.show();
    }

    // --- menu ---

    public void hideMenu() {
        // Closes the menu through FloatViewHideTask with false; refreshMenu passes true before
        // showing the menu again.
        new FloatViewHideTask(this, false).run();
    }

    public static void showMenu(MiFloatManager m) {
        // Content is inflated once per context and reused; clearMenuState forces a new inflate
        // next time.
        if (m.menuContent == null) {
            m.menuContent = LayoutInflater.from(m.context).inflate(R.layout.float_menu, null);
            m.menuContent.findViewById(R.id.float_menu_hide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button disables the ball through the controller, not just closes the
                    // menu.
                    m.control.disable();
                }
            });
            m.menuContent.findViewById(R.id.float_menu_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m.hideMenu();
                }
            });
        }
        // menuView records the shown menu so tasks can find it through getMenuView.
        m.menuView = m.menuContent;
        new FloatViewShowTask(m, mFloatView, m.menuContent).run();
    }

    public static void refreshMenu(MiFloatManager m) {
        // Closing first keeps the old menu from staying attached while it is shown again.
        new FloatViewHideTask(m, true).run();
        showMenu(m);
    }

    public static void clearMenuState(MiFloatManager m) {
        m.menuContent = null;
    }

    // --- guide ---

    static void closeGuide(MiFloatManager m, View maskView) {
        // With the mask and guide gone, message 1003 can hide the ball again, so the hide is
        // rescheduled here.
        FloatViewUtils.removeFromParent(maskView);
        FloatViewUtils.removeFromParent(m.guideView);
        m.control.scheduleHide();
    }

    // --- ball ---

    public static void hideFloat(MiFloatManager m) {
        // The menu closes first so it is not left open when the ball goes.
        m.hideMenu();
        final MiFloatManager manager = m;
        DismissCallback callback = new DismissCallback() {
            @Override
            public void onDismiss() {
                // Hiding and the toast are posted, not run, so they happen after the dialog click
                // returns, in this order.
                manager.handler.post(new HideFloatTask(manager));
                manager.handler.post(new ToastShowTask(manager));
            }
        };
        // Only an Activity context shows the confirmation dialog; any other context skips it and
        // hides the ball at once.
        if (m.context instanceof Activity) {
            m.showHideDialog(callback);
        } else {
            callback.onDismiss();
        }
    }

    public static void onFloatDisabled(MiFloatManager m) {
        m.hideMenu();
        // Removing a pending 1003 keeps the disabled ball from sliding to an edge; it stays in
        // place, dimmed.
        m.handler.removeMessages(1003);
        mFloatView.dim();
    }

    /** Any action on the ball wakes it up. */
    public static void onFloatAction(MiFloatManager m) {
        // Removing a pending 1001 stops a dim from greying the ball just after it was woken.
        m.handler.removeMessages(1001);
        mFloatView.wakeUp();
    }

    public static void refreshFloatView(MiFloatManager m) {
        // The ball is added again only when it is meant to be shown but has been detached; an
        // attached ball is just woken.
        if (m.floatShown && mFloatView.getParent() == null) {
            m.container.addView(mFloatView);
        }
        mFloatView.wakeUp();
    }

    public static void updateFloatLayout(MiFloatManager m) {
        // Order matters: the listener updates size and then position for the orientation, the ball
        // takes floatGeometry's width and height as its bounds and may move, and x and y are then
        // read back from the ball's clamped place.
        int orientation = m.context.getResources().getConfiguration().orientation;
        m.layoutListener.updateSize(orientation);
        m.layoutListener.adjustPosition(orientation);
        mFloatView.setBounds(m.floatGeometry.width, m.floatGeometry.height);
        m.floatGeometry.x = mFloatView.getPositionX();
        m.floatGeometry.y = mFloatView.getPositionY();
    }

    public static void updateContext(MiFloatManager m, Context ctx) {
        // Only the context changes; the views init built keep the context they were made with.
        m.context = ctx;
    }

    // --- accessors the tasks use ---

    public static String getTag() {
        return TAG;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static FrameLayout getContainer(MiFloatManager m) {
        return m.container;
    }

    public static MiFloatView getFloatView(MiFloatManager m) {
        return mFloatView;
    }

    public static MiFloatView.STATUS getFloatMode(MiFloatManager m) {
        return mFloatView.status;
    }

    public static FloatControl getControl(MiFloatManager m) {
        return m.control;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    /** A failed lookup (null) keeps the manager found at init. */
    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        if (sensorManager != null) {
            m.sensorManager = sensorManager;
        }
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static View getMaskView(MiFloatManager m) {
        return m.maskView;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    public static void setMenuView(MiFloatManager m, View view) {
        m.menuView = view;
    }

    public static View getGuideView(MiFloatManager m) {
        return m.guideView;
    }

    public static void setGuideView(MiFloatManager m, View view) {
        m.guideView = view;
    }

    public static boolean isMenuShowing(MiFloatManager m) {
        return m.menuShowing;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
    }

    public static boolean isFloatShown(MiFloatManager m) {
        return m.floatShown;
    }

    public static void setFloatShown(MiFloatManager m, boolean shown) {
        m.floatShown = shown;
    }

    /**
     * True whenever the ball has a parent view, visible or not.
     */
    public static boolean isFloatAdded(MiFloatManager m) {
        return mFloatView != null && mFloatView.getParent() != null;
    }

    /**
     * Needs both the shown flag and a VISIBLE ball; a ball made invisible but still flagged counts
     * as not showing.
     */
    public static boolean isFloatShowing(MiFloatManager m) {
        return m.floatShown && mFloatView.getVisibility() == View.VISIBLE;
    }
}
