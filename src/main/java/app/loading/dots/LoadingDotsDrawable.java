/*
 * Draws a loading screen: a text label on a black background followed by three dots that bob up
 * and down in a wave. The constructor measures the text against the screen size, places the dots
 * to the right of it, and builds one repeating ObjectAnimator per dot. Each animator writes a
 * dot's y through a Property and invalidates the drawable so draw repaints. A bounds change
 * restarts the animators staggered by 100 ms, which puts the dots out of phase. All positions are
 * absolute screen pixels and do not depend on the bounds.
 */
package app.loading.dots;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.animation.CycleInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtil;
import guard.runtime.strings.codec.decode.StringDecoder;

public class LoadingDotsDrawable extends Drawable implements Animatable {
    public Paint dotPaint, textPaint;
    public int dotRadius = 8, dotSpacing = 30;
    public List<Dot> dots;
    public List<Property<LoadingDotsDrawable, Integer>> dotProperties;
    public String text;
    public int textWidth, textHeight;
    public int textX, textY;

    public List<ValueAnimator> animators;

    /**
     * Order matters: initPaint sets textX, textY, textWidth and textHeight, which initDots and
     * initAnimators read to place the dots and set their travel range.
     */
    public LoadingDotsDrawable(Activity activity, String text) {
        this.text = text;
        initPaint(activity);
        initDots();
        initAnimators();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        // drawText treats textY as the baseline, so the glyphs extend upward from it.
        canvas.drawText(text, textX,
                textY, textPaint);
        for (Dot dot :
                dots) {
            canvas.drawCircle(dot.getX(), dot.getY(),
                    dot.getRadius(), dotPaint);
        }
    }

    @Override
    public boolean isRunning() {
        return null != animators && animators.get(0).isRunning();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Any running animators are ended first, then all three are started again on the main
        // thread with their staggered delays.
        super.onBoundsChange(bounds);
        if (isRunning()) {
            stop();
        }
        startAnimatorsStaggered();
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        dotPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as opaque because draw fills the whole canvas with black before drawing
        // anything else.
        return PixelFormat.OPAQUE;
    }

    @Override
    public void start() {
        // Starts every animator at once, so unlike startAnimatorsStaggered the dots move in step.
        if (null != animators) {
            for (ValueAnimator valueAnimator :
                    animators) {
                valueAnimator.start();
            }
        }
    }

    @Override
    public void stop() {
        if (null != animators) {
            for (ValueAnimator valueAnimator :
                    animators) {
                valueAnimator.end();
            }
        }
    }

    /**
     * Called by the dot property's setter on each animation frame; an index not below the list
     * size is ignored.
     */
    public final void setDotY(int y, int dotIdx) {
        if (null != dots && dots.size() > dotIdx) {
            Dot dot = dots.get(dotIdx);
            dot.setY(y);
        }
    }

    /**
     * Returns 0 when the index is not below the list size.
     */
    public final int getDotY(int dotIdx) {
        if (null != dots && dots.size() > dotIdx) {
            Dot dot = dots.get(dotIdx);
            return dot.getY();
        }
        return 0;
    }

    /**
     * On each frame the holder's property writes the new y, then invalidateSelf asks the host to
     * redraw.
     */
    public final ObjectAnimator createAnimator(PropertyValuesHolder dotY) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this,
                dotY);
        anim.setDuration(800);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                invalidateSelf();
            }
        });
        // CycleInterpolator(1) runs one sine period, so in 800 ms the value goes from start to
        // end, back, past the start by the same amount, and back. With textHeight 50 the start is
        // textY - 25 and the end textY - 15, so a dot swings between textY - 35 and textY - 15.
        anim.setInterpolator(new CycleInterpolator(1f));
        anim.setRepeatCount(ValueAnimator.INFINITE);
        return anim;
    }

    // Starts each dot's animator 100 ms after the previous one
    public final void startAnimatorsStaggered() {
        if (null != animators) {
            // Start calls run on the main thread; with three animators the last starts 200 ms
            // after the first.
            Handler handler = new Handler(Looper.getMainLooper());
            for (int i = 0; i < animators.size(); i++) {
                // The Runnable can only capture an effectively final variable, hence this copy of
                // i.
                int finalI = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animators.get(finalI)
                                .start();
                    }
                }, i * 100);
            }
        }
    }

    public final void initPaint(Activity activity) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(70);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(7);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

        // Must run after textPaint is set up, since the measured bounds depend on the text size.
        measureText(activity);
    }

    public final void measureText(Activity activity) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0,
                text.length(), bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
        // Centres the text, then shifts it 50 px left; a 1080 px screen and 300 px text give 540 -
        // 150 - 50 = 340.
        textX = ScreenUtil.getScreenWidth(activity) / 2
                - textWidth / 2
                - 50;
        // Integer division truncates; a 2000 px screen and 50 px text give 1000 - 25 = 975.
        textY = ScreenUtil.getScreenHeight(activity) / 2
                - textHeight / 2;
    }


    public final Property<LoadingDotsDrawable, Integer> createDotProperty(
            final int dotIdx) {
        // Each property captures its own dot index, so three animators drive separate dots through
        // the same getDotY and setDotY.
        return new Property<LoadingDotsDrawable, Integer>(
                Integer.class, StringDecoder.decode(new byte[]{49, 55, 98, 83, 117, 56, 54, 57, 10}, 165)) {
            @Override
            public Integer get(LoadingDotsDrawable object) {
                return object.getDotY(dotIdx);
            }

            @Override
            public void set(LoadingDotsDrawable object,
                            Integer value) {
                object.setDotY(value, dotIdx);
            }
        };
    }

    public final void initDots() {
        dots = new ArrayList<>();
        // Dots sit 30 px apart after the text's right edge; with textX 340 and textWidth 300 they
        // are at x 670, 700 and 730, starting at y textY until animated.
        dots.add(new Dot(textX +
                textWidth + dotSpacing, textY, dotRadius));
        dots.add(new Dot(textX +
                textWidth + dotSpacing * 2, textY ,dotRadius));
        dots.add(new Dot(textX +
                textWidth + dotSpacing * 3, textY, dotRadius));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(false);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final void initAnimators() {
        dotProperties = new ArrayList<>();
        dotProperties.add(createDotProperty(0));
        dotProperties.add(createDotProperty(1));
        dotProperties.add(createDotProperty(2));

        animators = new ArrayList<>();
        // textHeight / 10 truncates before multiplying, so a 47 px text height gives 4 and a range
        // of textY - 20 to textY - 12.
        animators.add(createAnimator(PropertyValuesHolder.ofInt(dotProperties.get(0), new int[]{textY - (textHeight / 10) * 5, textY - (textHeight / 10) * 3})));
        animators.add(createAnimator(PropertyValuesHolder.ofInt(dotProperties.get(1), new int[]{textY - (textHeight / 10) * 5, textY - (textHeight / 10) * 3})));
        animators.add(createAnimator(PropertyValuesHolder.ofInt(dotProperties.get(2), new int[]{textY - (textHeight / 10) * 5, textY - (textHeight / 10) * 3})));
    }


    /**
     * Inner class holding one dot's position; x and radius are fixed at construction and only y
     * changes.
     */
    public class Dot {
        public int x, y, radius;

        public Dot(int x, int y, int radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getRadius() {
            return radius;
        }

        public int getY() {
            return y;
        }
    }
}
