package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad mediation SDK's feed (native) ad loader: a load succeeds with plain ads made from the slot id.
 */
public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    private final String slotId;

    public MMAdFeed(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        StubAdScreen.post(new Runnable() {
            @Override
            public void run() {
                List<MMFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(config.adCount, 1); i++) {
                    ads.add(new MMFeedAd(slotId));
                }
                listener.onFeedAdLoaded(ads);
            }
        });
    }
}
