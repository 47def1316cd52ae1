package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the ad mediation stand-in: the plain full-screen ad it shows (a labelled panel over the
 * activity that stays for {@link #SHOW_MILLIS}), and the main-thread posting of its callbacks.
 */
public class StubAdScreen {
    public static final long SHOW_MILLIS = 3000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private FrameLayout panel;

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delay) {
        HANDLER.postDelayed(r, delay);
    }

    public static TextView label(android.content.Context context, String text, int background) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(background);
        return tv;
    }

    /** Puts the panel over the activity; a click on it calls onClick. */
    public View show(Activity activity, String text, View.OnClickListener onClick) {
        panel = new FrameLayout(activity);
        panel.setBackgroundColor(0xCC000000);
        TextView tv = label(activity, text, 0xFF3F51B5);
        tv.setOnClickListener(onClick);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.setMargins(48, 96, 48, 96);
        panel.addView(tv, lp);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(panel, new FrameLayout.LayoutParams(-1, -1));
        return panel;
    }

    /** Shows the panel, and after {@link #SHOW_MILLIS} hides it and runs onEnd, unless it was hidden before. */
    public void play(Activity activity, String text, View.OnClickListener onClick, final Runnable onEnd) {
        show(activity, text, onClick);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    hide();
                    onEnd.run();
                }
            }
        }, SHOW_MILLIS);
    }

    public void hide() {
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
    }

    public boolean isShowing() {
        return panel != null;
    }
}
