package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdScreen;

/**
 * Stand-in for the ad mediation SDK's reward-video loader: a load succeeds with a plain ad for the slot id.
 */
public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    private final String slotId;

    public MMAdRewardVideo(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    /**
     * Every load here succeeds on the posted runnable, while the SDK's network load can report
     * onRewardVideoAdLoadError instead.
     */
    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        StubAdScreen.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(slotId, config));
            }
        });
    }
}
