/*
 * Checks that RippleButtonView sizes and draws its inner button in native graphics mode. It also
 * checks that its ripple animators are set up again when the view is detached and reattached. Both
 * tests build the view in a plain Robolectric activity.
 */
package com.widget;

import static org.junit.Assert.assertEquals;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RippleButtonDrawTest {

    @Test
    public void rippleButtonIsSizedAndDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RippleButtonView button = new RippleButtonView(activity);
        button.setButtonColor(Color.RED);
        button.setRipplesColor(Color.BLUE);
        // Two forced measure and layout passes run before the inner button's size is read. In a
        // 300x90 frame the button ends up 240x60, which is 60 px narrower and 30 px shorter than
        // the frame.
        for (int pass = 0; pass < 2; pass++) {
            button.forceLayout();
            button.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
            button.layout(0, 0, 300, 90);
        }
        assertEquals(240, button.getButtonView().getWidth());
        assertEquals(60, button.getButtonView().getHeight());

        Bitmap bitmap = Bitmap.createBitmap(300, 90, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // The centre pixel (150,45) lies on the button and is red. The corner pixel (2,2) lies
        // outside it and stays transparent.
        assertEquals(Color.RED, bitmap.getPixel(150, 45));
        assertEquals(0, bitmap.getPixel(2, 2));
    }

    @Test
    public void ripplesStartAgainWhenTheButtonComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        RippleButtonView button = new RippleButtonView(activity);
        list.addView(button, new FrameLayout.LayoutParams(300, 90));
        // Lets attach-time work on the main looper run before the view is removed.
        ShadowLooper.idleMainLooper();
        // Removing and re-adding the view detaches and reattaches it.
        list.removeView(button);
        list.addView(button);
        ShadowLooper.idleMainLooper();
        List<AnimatorSet> animators = ReflectionHelpers.getField(button, "animators");
        // After the second attach, the list read by reflection must hold 5 AnimatorSets.
        assertEquals(5, animators.size());
    }
}
