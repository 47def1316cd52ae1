/*
 * Shows a native ad full screen for one slot. The slot id from the intent picks an AdSlot from
 * AdPoolManager, and that slot's loaded request must be AdData; otherwise the slot is told there
 * is no ad and the screen closes. On success it builds the view, reports the slot as shown and
 * starts a five-second countdown in the top corner. Finishing the countdown or tapping it calls
 * close, which reports the close exactly once. Tapping the text block reports a click, but only
 * when the ad has an action text.
 */
package com.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.CountdownView;

import ad.sdk.ads.model.AdData;
import adsdk.ad.nativead.pool.AdPoolManager;
import adsdk.ad.nativead.render.AdRequest;
import adsdk.common.util.text.cipher.TextDecoder;
import ads.reward.model.AdSlot;

/**
 * Full-screen native splash for the slot whose id the intent carries: the ad's texts, closed when its
 * countdown ends or on a tap on the countdown.
 */
public class SplashActivity extends Activity {
    /**
     * Countdown length in milliseconds handed to CountdownView.
     */
    public static final long SHOW_MILLIS = 5000;

    private AdSlot slot;
    private CountdownView countdownView;
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the intent lacks the extra.
        int slotId = getIntent().getIntExtra(TextDecoder.decode(new byte[]{}, 244), -1);
        slot = AdPoolManager.getInstance().getSlotById(slotId);
        AdRequest request = slot == null ? null : AdPoolManager.getInstance().getRequest(slot);
        // instanceof also rejects null, so this one test covers a missing slot, a missing request
        // and a request of another type.
        if (!(request instanceof AdData)) {
            if (slot != null) {
                slot.notifyNoAd("", "no native ad loaded for splash");
            }
            finish();
            return;
        }
        // Must come before onShown and startCountdown, because buildView is what creates
        // countdownView.
        setContentView(buildView((AdData) request));
        slot.onShown();
        countdownView.startCountdown(0);
    }

    private View buildView(AdData data) {
        FrameLayout root = new FrameLayout(this);
        // Opaque dark background as ARGB, with alpha 0xFF.
        root.setBackgroundColor(0xFF263238);

        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.addView(label(data.getTitle(), 24));
        texts.addView(label(data.getDesc(), 16));
        if (!TextUtils.isEmpty(data.getAction())) {
            TextView action = label(data.getAction(), 18);
            action.setBackgroundColor(0xFFFF7043);
            action.setPadding(48, 16, 48, 16);
            texts.addView(action);
            // The listener sits on the whole centred text block, not just the action label, and is
            // set only when an action text exists.
            texts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slot.onClicked();
                }
            });
        }
        // -1 is MATCH_PARENT, so the texts fill the frame and the countdown is layered above them.
        root.addView(texts, new FrameLayout.LayoutParams(-1, -1));

        countdownView = new CountdownView(this);
        countdownView.setTimeLength(SHOW_MILLIS);
        countdownView.setCountDownTimerListener(new CountdownView.CountdownListener() {
            @Override
            public void onFinish() {
                close();
            }

            @Override
            public void onStart() {
            }
        });
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // 48 dp in pixels, which is 144 px at density 3.0. A third of that, 48 px there, becomes
        // the margin on every side.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        lp.setMargins(size / 3, size / 3, size / 3, size / 3);
        root.addView(countdownView, lp);
        return root;
    }

    private TextView label(String text, int sp) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void close() {
        // Both the timer's end and a tap can arrive, so this flag makes reportClose and finish run
        // once.
        if (closed) {
            return;
        }
        closed = true;
        if (countdownView != null) {
            // Stops the timer when a tap closes the screen early.
            countdownView.cancelTimer();
        }
        if (slot != null) {
            slot.reportClose();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also stops the timer when the activity ends some other way, such as a back press, which
        // does not go through close and reports no close.
        if (countdownView != null) {
            countdownView.cancelTimer();
        }
        super.onDestroy();
    }
}
