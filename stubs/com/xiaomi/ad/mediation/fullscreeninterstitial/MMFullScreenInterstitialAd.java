/*
 * Displays a local panel rather than a served ad, and never calls onAdVideoSkipped or
 * onAdRenderFail.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.StubAdScreen;

/**
 * Stand-in for the ad mediation SDK's full-screen interstitial: showing it puts a plain panel over the
 * activity, reports shown, and after the show time reports video complete and closed.
 */
public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    private final String slotId;
    private final StubAdScreen screen = new StubAdScreen();
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        screen.play(activity, "Interstitial " + slotId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(MMFullScreenInterstitialAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdVideoComplete(MMFullScreenInterstitialAd.this);
                    listener.onAdClosed(MMFullScreenInterstitialAd.this);
                }
            }
        });
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public void onDestroy() {
        screen.hide();
    }
}
