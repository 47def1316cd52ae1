/*
 * The ball view fills the window and places its single icon child by the icon's left and top
 * margins, which moveTo clamps to the bounds given by setBounds. A drag listener moves the icon
 * once past the touch slop and, on release, slides it to the nearer side and reports its place
 * through FloatCallback; a plain tap becomes a click. status records whether the icon is free,
 * disabled or half hidden at an edge, and every edge method sets the final place first and then
 * animates from an offset.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jh.mhllw.mi.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug5497Workaround;

/**
 * The float ball: a layer over the float window in which the ball's icon is placed at (x, y). The icon can be dragged,
 * docks to the nearer side when dropped, and hides half of itself behind the left or right edge.
 */
public class MiFloatView extends FrameLayout {
    private static final String TAG = "MiFloatView";
    /**
     * Icon size in dp; at density 3 it is 144 px, of which 72 stand out of a side when docked.
     */
    private static final int BALL_DP = 48;
    /**
     * Duration of every slide.
     */
    private static final long ANIM_MS = 300L;

    public enum STATUS {NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO}

    /** What the ball tells its owner. */
    public interface FloatCallback {
        void onFloatClick();

        void onFloatMoved(int x, int y);

        void onAnimationFinished();

        void onMenuHidden();
    }

    /**
     * Written by the drag listener and the edge methods; NOTHING_CAN_DO makes the icon ignore
     * touches, and RIGHT_HIDE keeps wakeUp from resetting the image.
     */
    public STATUS status = STATUS.NORMAL;

    private final ImageView iconView;
    private final int ballSize;
    private FloatCallback floatCallback;
    private AndroidBug5497Workaround.KeyboardListener keyboardCallback;
    /**
     * Together with clickBlocked this makes isClickBlocked true; it is changed through
     * setAnimating and cleared by cancelPendingAnimation.
     */
    private boolean animating;
    private boolean clickBlocked;
    private int positionX;
    private int positionY;
    /**
     * Zero until setBounds runs; while zero, moveTo does no clamping and isRightSide returns
     * false.
     */
    private int boundsWidth;
    private int boundsHeight;

    public MiFloatView(Context context) {
        super(context);
        // Converts the dp size to whole pixels with the device density.
        ballSize = Math.round(BALL_DP * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        iconView.setId(R.id.float_ball);
        iconView.setImageResource(R.drawable.float_ball);
        addView(iconView, new LayoutParams(ballSize, ballSize));
        // Taps and drags use separate listeners: DragListener calls performClick on a tap, which
        // reaches this click listener.
        iconView.setOnClickListener(new FloatViewClickListener(this));
        iconView.setOnTouchListener(new DragListener());
    }

    public static String getLogTag() {
        return TAG;
    }

    public static FloatCallback getFloatCallback(MiFloatView view) {
        return view.floatCallback;
    }

    public void setFloatCallback(FloatCallback callback) {
        this.floatCallback = callback;
    }

    public static AndroidBug5497Workaround.KeyboardListener getKeyboardCallback(MiFloatView view) {
        return view.keyboardCallback;
    }

    public void setKeyboardCallback(AndroidBug5497Workaround.KeyboardListener callback) {
        this.keyboardCallback = callback;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    /**
     * True while a drag's release is handled and while an animation runs, so a click at those
     * times can be ignored.
     */
    public static boolean isClickBlocked(MiFloatView view) {
        return view.clickBlocked || view.animating;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public int getViewWidth() {
        return ballSize;
    }

    public int getViewHeight() {
        return ballSize;
    }

    public boolean isRightSide() {
        // Compares the icon's centre with the middle of the bounds: width 1080, icon 144 and x 460
        // give 532 < 540, the left side.
        return boundsWidth > 0 && positionX + ballSize / 2 >= boundsWidth / 2;
    }

    public boolean isAtLeftEdge() {
        return status == STATUS.LEFT_HIDE;
    }

    public boolean isAtRightEdge() {
        return status == STATUS.RIGHT_HIDE;
    }

    /** Places the icon at (x, y), kept inside the bounds (half of it may stand out of a side when hidden). */
    public void moveTo(int x, int y) {
        if (boundsWidth > 0 && boundsHeight > 0) {
            // x may go half the icon past either side for docking, while y stays fully inside:
            // bounds 1080×1920 and icon 144 put x in [-72, 1008] and y in [0, 1776].
            x = Math.max(-ballSize / 2, Math.min(x, boundsWidth - ballSize / 2));
            y = Math.max(0, Math.min(y, boundsHeight - ballSize));
        }
        positionX = x;
        positionY = y;
        // The layout margins are the position; refreshLocation reads them back.
        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        iconView.setLayoutParams(lp);
    }

    /** Reads the icon's place back from its layout. */
    public void refreshLocation() {
        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        positionX = lp.leftMargin;
        positionY = lp.topMargin;
    }

    /** New bounds (the window's size): the ball keeps its side and its distance from it, inside the new bounds. */
    public void setBounds(int width, int height) {
        // The side is judged against the old bounds, before they change.
        boolean right = isRightSide();
        int oldWidth = boundsWidth;
        boundsWidth = width;
        boundsHeight = height;
        if (status == STATUS.LEFT_HIDE) {
            dockToLeftEdge();
        } else if (status == STATUS.RIGHT_HIDE) {
            dockToRightEdge();
        } else {
            // A ball on the right shifts by the change in width so its gap to the right edge stays
            // the same: from width 1080 to 1920, x 936 becomes 1776.
            moveTo(right ? positionX + width - oldWidth : positionX, positionY);
        }
    }

    /**
     * Only the edge modes change status; any other mode re-clamps the icon at its place and leaves
     * status as it is.
     */
    public void applyFloatMode(STATUS mode) {
        if (mode == STATUS.LEFT_HIDE) {
            dockToLeftEdge();
        } else if (mode == STATUS.RIGHT_HIDE) {
            dockToRightEdge();
        } else {
            moveTo(positionX, positionY);
        }
    }

    /** Half hidden behind the left edge, without animation. */
    public void dockToLeftEdge() {
        moveTo(-ballSize / 2, positionY);
        status = STATUS.LEFT_HIDE;
    }

    /** Half hidden behind the right edge, without animation. */
    public void dockToRightEdge() {
        moveTo(boundsWidth - ballSize / 2, positionY);
        status = STATUS.RIGHT_HIDE;
    }

    /**
     * The icon goes to its hidden place first and the slide starts half a ball to the right, so it
     * seems to move out from where it was; status is not changed here.
     */
    public void hideToLeftEdge() {
        moveTo(-ballSize / 2, positionY);
        slide(ballSize / 2, new LeftHideAnimListener(this));
    }

    public void hideToRightEdge() {
        moveTo(boundsWidth - ballSize / 2, positionY);
        slide(-ballSize / 2, new RightHideAnimListener(this));
    }

    /**
     * Full opacity first; the icon is then placed flush with the left edge and slides in from half
     * a ball to the left, its docked place.
     */
    public void showFromLeftEdge() {
        iconView.setAlpha(1f);
        moveTo(0, positionY);
        slide(-ballSize / 2, new ShowNormalAnimListener(this));
    }

    /**
     * The image is reset here because wakeUp skips that while status is RIGHT_HIDE.
     */
    public void showFromRightEdge() {
        iconView.setAlpha(1f);
        iconView.setImageResource(R.drawable.float_ball);
        moveTo(boundsWidth - ballSize, positionY);
        slide(ballSize / 2, new ResetNormalAnimListener(this));
    }

    /** Slides the icon to its new place from fromDx pixels beside it. */
    private void slide(int fromDx, Animation.AnimationListener listener) {
        // Only the drawing moves; the layout is already at the target, so fromDx is the offset
        // from the old place to the new one.
        TranslateAnimation animation = new TranslateAnimation(fromDx, 0, 0, 0);
        animation.setDuration(ANIM_MS);
        animation.setAnimationListener(listener);
        iconView.startAnimation(animation);
    }

    /**
     * The listener is removed before cancel so cancelling does not reach it, and animating is
     * cleared here because no listener will do it.
     */
    public void cancelPendingAnimation() {
        Animation animation = iconView.getAnimation();
        if (animation != null) {
            animation.setAnimationListener(null);
            animation.cancel();
        }
        iconView.clearAnimation();
        animating = false;
    }

    public void onMenuShown() {
        iconView.setAlpha(1f);
        iconView.setSelected(true);
    }

    /**
     * Clears the selected look and lets the owner schedule the next hide.
     */
    public void onMenuHidden() {
        iconView.setSelected(false);
        if (floatCallback != null) {
            floatCallback.onMenuHidden();
        }
    }

    /** Full colour and the normal icon again. */
    public void wakeUp() {
        iconView.setAlpha(1f);
        // A ball docked on the right keeps its current image.
        if (status != STATUS.RIGHT_HIDE) {
            iconView.setImageResource(R.drawable.float_ball);
        }
    }

    public void dim() {
        iconView.setAlpha(0.5f);
    }

    private class DragListener implements OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // In NOTHING_CAN_DO every touch is consumed and the icon neither moves nor clicks.
            if (status == STATUS.NOTHING_CAN_DO) {
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the reference point fixed while the icon itself
                    // moves.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = positionX;
                    startY = positionY;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // A drag starts only past the system touch slop; at that moment any running
                    // slide is cancelled and the ball becomes NORMAL and awake.
                    if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                        cancelPendingAnimation();
                        status = STATUS.NORMAL;
                        wakeUp();
                    }
                    if (dragging) {
                        // Moves by the total offset from the press rather than by event deltas, so
                        // rounding does not add up.
                        moveTo(startX + (int) dx, startY + (int) dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // True only while this release is handled; it is cleared right after.
                    clickBlocked = dragging;
                    if (dragging) {
                        dockToNearerSide();
                    } else {
                        // A release without dragging counts as a tap.
                        iconView.performClick();
                    }
                    clickBlocked = false;
                    return true;
                // Other actions, a cancel included, are consumed without docking.
                default:
                    return true;
            }
        }
    }

    private void dockToNearerSide() {
        int from = positionX;
        // Docks fully inside, not half hidden: x 0 on the left, bounds width minus ball size on
        // the right.
        int to = isRightSide() ? boundsWidth - ballSize : 0;
        moveTo(to, positionY);
        if (floatCallback != null) {
            floatCallback.onFloatMoved(positionX, positionY);
        }
        // from - to makes the slide start at the drop point: dropped at 700 and docked at 936, it
        // starts 236 px to the left.
        slide(from - to, new FloatViewAnimListener(this));
    }
}
