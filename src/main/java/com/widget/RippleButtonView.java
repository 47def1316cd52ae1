/*
 * Builds a RelativeLayout of two pulsing circles behind a filled circle and a centred text label,
 * plus three small images. All of these views are created in the constructor, but they are sized
 * and animated only once a measure pass supplies an exact width and height. sureCircleArea derives
 * one central area from those sizes, lays the children out against it and starts a list of
 * infinitely repeating AnimatorSets: the circles scale and fade, and the images move sideways and
 * fade, each staggered by a start delay. Detaching cancels and clears that list and resets the
 * guard, so a later measure rebuilds it.
 */
package com.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.mhllw.mi.R;
import com.views.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

import Strings.base.common.util.text.StringDecoder;
import Strings.base.common.util.text.StringDecoder2;
import Strings.ui.app.core.util.DimenUtil;

public class RippleButtonView extends RelativeLayout {

    private TextView buttonView;

    private RoundCornerImageView rippleCircleOne,rippleCircleTwo,buttonCircle;

    private ImageView rippleImageOne,rippleImageTwo,rippleImageThree;


    /**
     * Updated only from EXACTLY measure specs, so with any other mode these stay 0 and the
     * animated layout is never set up.
     */
    private int measuredWidth,measuredHeight;

    /**
     * Guards the one-time layout and animator setup in onMeasure; onDetachedFromWindow sets it
     * back to false.
     */
    private boolean initialized;

    /**
     * Holds every set built by sureCircleArea, both the circle and the image ones, so they can be
     * started together and cancelled together on detach.
     */
    private List<AnimatorSet> animators = new ArrayList<>();

    public RippleButtonView(Context context) {
        this(context, null);
    }

    public RippleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthValue;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightValue;
        }
        if (!initialized && measuredWidth > 0 && measuredHeight > 0) {
            initialized = true;
            sureCircleArea(measuredWidth , measuredHeight);
        }
    }

    /**
     * Child order sets drawing order: the ripple circles are drawn first, then the button circle
     * and label, and the three images last. Because addView gets no params here, each child
     * receives RelativeLayout's default LayoutParams, which the later casts in sizeCircle and
     * sureCircleArea depend on.
     */
    private void initViews() {
        rippleCircleOne = new RoundCornerImageView(getContext());
        rippleCircleTwo = new RoundCornerImageView(getContext());
        buttonCircle = new RoundCornerImageView(getContext());
        buttonView = new TextView(getContext());
        rippleImageOne = new ImageView(getContext());
        rippleImageTwo = new ImageView(getContext());
        rippleImageThree = new ImageView(getContext());

        addView(rippleCircleOne);
        addView(rippleCircleTwo);
        addView(buttonCircle);
        addView(buttonView);
        addView(rippleImageOne);
        addView(rippleImageTwo);
        addView(rippleImageThree);

        buttonView.setBackgroundColor(Color.TRANSPARENT);
        buttonView.setId(R.id.p8u);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTypeface(Typeface.DEFAULT_BOLD);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPixels(getContext(), 9.0f));
    }

    private void sureCircleArea(int measuredWidth, int measuredHeight) {
        /*水波纹父容器的高*/
        int rippleCircleAreaHeight = measuredHeight * 2 / 3;
        // Example: measuredWidth 600 and measuredHeight 150 give an area height of 100 and a width
        // of min(480, 500) = 480.
        int rippleCircleAreaWidth = Math.min(measuredWidth * 4 / 5, rippleCircleAreaHeight * 5);
        sizeCircle(buttonCircle, rippleCircleAreaWidth, rippleCircleAreaHeight);
        sizeCircle(rippleCircleOne, rippleCircleAreaWidth, rippleCircleAreaHeight);
        animators.add(createCircleAnimator(rippleCircleOne,0,rippleCircleAreaWidth, rippleCircleAreaHeight));
        sizeCircle(rippleCircleTwo, rippleCircleAreaWidth, rippleCircleAreaHeight);
        // The 1000 ms delay is half of the 2000 ms cycle, so the two circles pulse half a cycle
        // apart.
        animators.add(createCircleAnimator(rippleCircleTwo,1000,rippleCircleAreaWidth, rippleCircleAreaHeight));
        RelativeLayout.LayoutParams textLayoutParams = (LayoutParams) buttonView.getLayoutParams();
        textLayoutParams.height = rippleCircleAreaHeight;
        textLayoutParams.width = rippleCircleAreaWidth;
        textLayoutParams.addRule(CENTER_IN_PARENT);
        buttonView.setLayoutParams(textLayoutParams);
        rippleImageOne.setImageResource(R.drawable.t7_);
        rippleImageTwo.setImageResource(R.drawable.t7_);
        rippleImageThree.setImageResource(R.drawable.t7_);
        placeRippleImage(rippleImageOne,0,rippleCircleAreaWidth,rippleCircleAreaHeight);
        placeRippleImage(rippleImageTwo,400,rippleCircleAreaWidth,rippleCircleAreaHeight);
        placeRippleImage(rippleImageThree,800,rippleCircleAreaWidth,rippleCircleAreaHeight);
        // Started only after the image sets have also been added, so all animations begin in the
        // same pass.
        for(AnimatorSet animatorSet : animators){
            animatorSet.start();
        }
    }

    /**
     * Places one square image, one fifth of the area height per side, at the right of the layout
     * and builds its animator. With width 600, area 480 by 100, the side is 20 and rightMargin =
     * (600 - 240) / 2 - 25 = 155. The translation passed on is 155 - 60 - margin, i.e. 95 minus
     * the converted 10-unit margin.
     */
    private void placeRippleImage(ImageView rippleImageView,long delay,int rippleCircleAreaWidth, int rippleCircleAreaHeight) {
        int margin = DimenUtil.toPixels(getContext(), 10.0f);
        LayoutParams imageParams = new LayoutParams(rippleCircleAreaHeight / 5, rippleCircleAreaHeight / 5);
        imageParams.rightMargin = (measuredWidth - rippleCircleAreaWidth / 2) / 2 - rippleCircleAreaHeight / 4;
        imageParams.addRule(ALIGN_PARENT_RIGHT);

        imageParams.addRule(CENTER_VERTICAL);
        rippleImageView.setLayoutParams(imageParams);

        AnimatorSet rippleAnimatorSet = createRippleAnimator(rippleImageView,delay,imageParams.rightMargin - (measuredWidth - rippleCircleAreaWidth) / 2 - margin);
        animators.add(rippleAnimatorSet);

    }

    private void sizeCircle(RoundCornerImageView circleImageView, int circleAreaWidth, int circleAreaHeight) {
        LayoutParams params = (LayoutParams) circleImageView.getLayoutParams();
        params.width = circleAreaWidth;
        params.height = circleAreaHeight;
        params.addRule(CENTER_IN_PARENT);
        circleImageView.setLayoutParams(params);
        // Half the area height, e.g. 50 for a height of 100.
        circleImageView.setRadius(circleAreaHeight / 2);
    }

    private AnimatorSet createCircleAnimator(RoundCornerImageView circleView,long delay , int width, int height) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The circle grows by the same number of pixels on both axes. Example: measuredHeight 150
        // and height 100 give (50 * 2) / 3 = 33 with integer division, so X scales to 513 / 480 ≈
        // 1.069 and Y to 133 / 100 = 1.33.
        int baseHeight = (measuredHeight - height) * 2 / 3;
        float toXScale = (width + baseHeight) * 1.0f / width;
        float toYScale = (height + baseHeight) * 1.0f / height;
        // The middle keyframe sits two thirds of the way to the final scale, e.g. 1 + 2 * 0.33 / 3
        // = 1.22 on Y.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(circleView, StringDecoder.decode(new byte[]{},175),  1.0f, 2 * (toXScale - 1) / 3 + 1, toXScale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(circleView, StringDecoder.decode(new byte[]{},21),  1.0f, 2 * (toYScale - 1) / 3 + 1, toYScale);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(circleView, StringDecoder.decode(new byte[]{},105),  1.0f, 0.7f, 0f);

        // Repeats are set on each child animator rather than on the set, so the set's start delay
        // only offsets the first run, and the stagger between circles carries into every cycle.
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        return animatorSet;
    }

    /**
     * Builds 40 evenly spaced position keyframes over 2000 ms, matched by 40 alpha keyframes.
     * Example with toXTranslation 30: the step s is 1. The first 35 values rise by 29/35 ≈ 0.829
     * each, reaching about 28.17 at index 34. The last five then go 29.2, 29.4 up to exactly 30. A
     * toXTranslation of 0 leaves every keyframe at 0.
     */
    private AnimatorSet createRippleAnimator(View view,long delay,int toXTranslation) {
        AnimatorSet animatorSet = new AnimatorSet();
        float[] xyScaleAnimatorValues = new float[40];
        float scaleXOffset = (float) toXTranslation / 30;
        float xScaleAnimatorOffset = 29 * scaleXOffset / 35;
        for (int i = 0; i < 35; i++) {
            xyScaleAnimatorValues[i] = i * xScaleAnimatorOffset;
        }
        for (int i = 35, j = 1; i < 40; i++, j++) {
            xyScaleAnimatorValues[i] = (toXTranslation - scaleXOffset) + j * (scaleXOffset / 5);
        }
        ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{},14),  xyScaleAnimatorValues);
        // Fades in over the first ten keyframes, holds full opacity for six, then falls in equal
        // steps of 1/24 back to 0 at the last keyframe.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{},65),  0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0f);

        xScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(xScaleAnimator).with(alphaAnimator);
        return animatorSet;
    }


    /**
     * The label is exposed so callers can set its text; its size and centring are applied only
     * after the first qualifying measure.
     */
    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * Both ripple circles get the same ColorDrawable instance. This works before measuring because
     * the views exist from construction.
     */
    public void setRipplesColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        rippleCircleOne.setImageDrawable(drawable);
        rippleCircleTwo.setImageDrawable(drawable);
    }

    public void setButtonColor(int color){
        ColorDrawable drawable = new ColorDrawable(color);
        buttonCircle.setImageDrawable(drawable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try{
            for(AnimatorSet animatorSet : animators){
                animatorSet.cancel();
            }
            animators.clear();
            initialized = false;
        }catch (Exception e){ }

    }
}
