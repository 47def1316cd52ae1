/*
 * Shows a locally drawn labelled strip in place of a served ad creative; its only render failure
 * is a missing container, and onAdShow fires as soon as the strip is added.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StubAdScreen;

/**
 * Stand-in for the ad mediation SDK's banner: shown as a plain labelled strip in the configured
 * container, with a close mark; a click on the strip reports a click, the close mark dismisses it.
 */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdClicked();
    }

    private final Activity activity;
    private final String slotId;
    private final MMAdConfig config;

    MMBannerAd(Activity activity, String slotId, MMAdConfig config) {
        this.activity = activity;
        this.slotId = slotId;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        final ViewGroup container = config.getBannerContainer();
        if (container == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        final FrameLayout strip = new FrameLayout(activity);
        TextView body = StubAdScreen.label(activity, "Banner " + slotId, 0xFF00796B);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        strip.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView close = StubAdScreen.label(activity, "X", 0xFF424242);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(strip);
                listener.onAdDismissed();
            }
        });
        int side = Math.max(config.viewHeight / 2, 1);
        strip.addView(close, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
        container.addView(strip, new FrameLayout.LayoutParams(config.viewWidth > 0 ? config.viewWidth : -1,
                config.viewHeight > 0 ? config.viewHeight : -2, Gravity.CENTER_HORIZONTAL));
        listener.onAdShow();
    }
}
