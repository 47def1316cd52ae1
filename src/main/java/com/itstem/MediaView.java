/*
 * Frame for native ad media. Once a positive ratio (width over height) is set, measuring forces
 * one dimension from the other. In mode 0 the height is made exactly width / ratio; in mode 1 the
 * width is made exactly height × ratio. With ratio 0, any other mode, or the base dimension left
 * unspecified by the parent, normal FrameLayout measuring applies.
 */
package com.itstem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a native ad's image or video goes in; with a ratio set, its height follows its width.
 */
public class MediaView extends FrameLayout {
    private float ratio;
    private int screenOrientation;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    /** 0 fits the ratio to the width, 1 to the height. */
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // An UNSPECIFIED spec carries no usable size, so it is never used as the base.
            if (screenOrientation == 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int w = MeasureSpec.getSize(widthMeasureSpec);
                // For example, width 1080 with ratio 1.78 gives height 606, because the cast
                // truncates 606.7.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w / ratio), MeasureSpec.EXACTLY);
            } else if (screenOrientation == 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int h = MeasureSpec.getSize(heightMeasureSpec);
                // For example, height 600 with ratio 0.5 gives width 300.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (h * ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
