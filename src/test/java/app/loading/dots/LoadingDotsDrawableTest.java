/*
 * Checks that LoadingDotsDrawable moves each dot with its own ValueAnimator and draws the dots
 * after its text, using Robolectric's native graphics. Only the second animator is moved, and
 * getDotY is read for it and for the first dot. Then animation is stopped, the drawable is
 * rendered into a bitmap and single pixels are sampled.
 */
package app.loading.dots;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingDotsDrawableTest {

    @Test
    public void dotsAreDrawnAfterTheTextAndEachBobsOnItsOwn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDotsDrawable dots = new LoadingDotsDrawable(activity, "Loading");
        dots.setBounds(0, 0, 100, 100);
        // Running the main looper lets any posted start-up work finish before textY, textHeight
        // and the animators are read.
        ShadowLooper.idleMainLooper();

        int textY = dots.textY;
        // The offsets use whole tenths of textHeight because of integer division: a textHeight of
        // 37 gives 3 per tenth, so top is textY - 15 and bottom is textY - 9.
        int top = textY - (dots.textHeight / 10) * 5;
        int bottom = textY - (dots.textHeight / 10) * 3;
        ValueAnimator second = dots.animators.get(1);
        second.setCurrentPlayTime(200);
        // At 200 ms the second dot is at bottom, while the first dot, whose animator was not
        // touched, is still at top, which shows the animators are independent.
        assertEquals(bottom, dots.getDotY(1));
        assertEquals(top, dots.getDotY(0));
        second.setCurrentPlayTime(600);
        // At 600 ms the second dot sits one full span above top: with the numbers above, that is
        // textY - 15 - 6 = textY - 21.
        assertEquals(top - (bottom - top), dots.getDotY(1));
        dots.stop();

        LoadingDotsDrawable.Dot dot = dots.dots.get(2);
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The bitmap is 20 px wider than the third dot's x, so its sampled pixel is inside it, and
        // it is as tall as the display.
        Bitmap bitmap = Bitmap.createBitmap(dot.getX() + 20, h, Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        assertEquals(dots.textX + dots.textWidth + 90, dot.getX());
        assertEquals(Color.WHITE, bitmap.getPixel(dot.getX(), dot.getY()));
        // A fresh ARGB bitmap starts transparent, so an opaque black corner means the drawable
        // painted its own background.
        assertEquals(Color.BLACK, bitmap.getPixel(1, 1));
    }
}
