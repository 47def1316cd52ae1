/*
 * Displays a local panel rather than a served ad; the reward is built from the config's reward
 * name and count, and onAdVideoSkipped and onAdError never fire.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdScreen;

/**
 * Stand-in for the ad mediation SDK's reward video: showing it puts a plain panel over the activity,
 * reports shown, and after the play time reports video complete, the reward and closed.
 */
public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    private final String slotId;
    private final MMAdConfig config;
    private final StubAdScreen screen = new StubAdScreen();
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String slotId, MMAdConfig config) {
        this.slotId = slotId;
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        screen.play(activity, "Reward video " + slotId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(MMRewardVideoAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdVideoComplete(MMRewardVideoAd.this);
                    listener.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName, config.rewardCount));
                    listener.onAdClosed(MMRewardVideoAd.this);
                }
            }
        });
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public void destroy() {
        screen.hide();
    }
}
