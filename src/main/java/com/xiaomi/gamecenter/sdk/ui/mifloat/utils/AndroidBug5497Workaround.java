/*
 * Detects the soft keyboard in an activity whose window doesn't resize for it. On every global
 * layout pass it compares the root view's height with the bottom of the visible display frame. It
 * calls the listener when the keyboard appears, changes height or goes away.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Full-screen activities get no resize when the soft keyboard opens (Android issue 5497), so the keyboard is found by
 * watching the visible frame of the activity's content.
 */
public final class AndroidBug5497Workaround {
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private AndroidBug5497Workaround() {
    }

    public static void assistActivity(Activity activity, final KeyboardListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastKeyboard;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                int total = content.getRootView().getHeight();
                // Counts the pixels hidden below the visible frame, and only a gap over a quarter
                // of the root height counts as a keyboard: root 2000 and frame bottom 1200 give
                // 800 > 500, while a 120-pixel bar stays under the limit.
                int keyboard = total - frame.bottom;
                if (keyboard > total / 4) {
                    // Repeated layout passes with the same height report once; a resize of the
                    // open keyboard reports again.
                    if (keyboard != lastKeyboard) {
                        listener.onKeyboardShown(keyboard);
                    }
                    lastKeyboard = keyboard;
                } else if (lastKeyboard > 0) {
                    // Fires once per shown keyboard, since lastKeyboard drops back to 0.
                    lastKeyboard = 0;
                    listener.onKeyboardHidden(frame.height());
                }
            }
        });
    }
}
