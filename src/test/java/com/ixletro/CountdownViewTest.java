/*
 * Tests CountdownView by advancing Robolectric's main-looper clock and reading its private text
 * and sweepAngle fields through reflection. A listener counts the onStart and onFinish calls. The
 * view's timing is driven only by posted main-thread work, so looper time alone decides progress.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    @Test
    public void countsDownAndFinishes() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        int[] calls = new int[2];
        view.setCountDownTimerListener(new CountdownView.CountdownListener() {
            @Override
            public void onFinish() {
                calls[1]++;
            }

            @Override
            public void onStart() {
                calls[0]++;
            }
        });
        // A 5000 ms length shows "5", whole seconds, before any countdown.
        view.setTimeLength(5000);
        assertEquals("5", ReflectionHelpers.getField(view, "text"));

        // Starting with 0 runs the full length and must call onStart exactly once.
        view.startCountdown(0);
        assertEquals(1, calls[0]);

        // At 2500 ms, 2500 ms remain and the text is "2"; the sweep is 2500 / 5000 × 360 = 180,
        // and the range allows for tick timing.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("2", ReflectionHelpers.getField(view, "text"));
        float sweep = ReflectionHelpers.getField(view, "sweepAngle");
        assertTrue(sweep > 170f && sweep < 190f);
        assertEquals(0, calls[1]);

        // 5100 ms in all passes the 5000 ms length, so onFinish fires once and the arc is full at
        // 360.
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        assertEquals(1, calls[1]);
        assertEquals(360f, (float) ReflectionHelpers.getField(view, "sweepAngle"), 0.01f);
    }

    @Test
    public void resumedCountdownRunsForTheRemainingTime() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        int[] finished = new int[1];
        view.setCountDownTimerListener(new CountdownView.CountdownListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }

            @Override
            public void onStart() {
            }
        });
        view.setTimeLength(5000);
        // The argument is the time left: 4000 of 5000 ms means 1000 ms already passed. After 2000
        // more, the sweep is 3000 / 5000 × 360 = 216, and after another 2100 ms the remaining 4000
        // ms are used up.
        view.startCountdown(4000);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(0, finished[0]);
        float sweep = ReflectionHelpers.getField(view, "sweepAngle");
        assertTrue(sweep > 200f && sweep < 230f);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(1, finished[0]);
    }

    @Test
    public void wrapContentSizesByTheLiveText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownView wrapped = new CountdownView(activity);
        // -2 is WRAP_CONTENT for both sides, so the width comes from measuring the text, and it
        // must be non-zero after setTimeLength.
        activity.setContentView(wrapped, new ViewGroup.LayoutParams(-2, -2));
        ShadowLooper.idleMainLooper();
        wrapped.setTimeLength(5000);
        ShadowLooper.idleMainLooper();
        assertTrue(wrapped.getWidth() > 0);
    }
}
