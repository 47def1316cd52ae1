/*
 * Shows a local labelled view rather than a served splash; onAdSkip never fires, and a missing
 * splash container is the only error reported.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdScreen;

/**
 * Stand-in for the ad mediation SDK's splash: a load puts a plain labelled splash for the slot id into
 * the configured container, reports shown, and after the show time reports dismissed; a click on it
 * reports a click.
 */
public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final Activity activity;
    private final String slotId;

    public MMAdSplash(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StubAdScreen.post(new Runnable() {
            @Override
            public void run() {
                final ViewGroup container = config.getSplashContainer();
                if (container == null) {
                    listener.onError(new MMAdError(-1, "no splash container"));
                    return;
                }
                final View splash = StubAdScreen.label(activity, "Splash " + slotId, 0xFF6A1B9A);
                splash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
                container.addView(splash, new FrameLayout.LayoutParams(-1, -1));
                listener.onAdShow();
                StubAdScreen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(splash);
                        listener.onAdDismissed();
                    }
                }, StubAdScreen.SHOW_MILLIS);
            }
        });
    }
}
