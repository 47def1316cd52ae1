/*
 * Serves fixed texts built from the slot id, a null logo and an empty icon address instead of
 * served ad content; registerView ignores the video listener, creative views and logo parameters,
 * so no video event ever fires, and onAdShown is posted once.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StubAdScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad mediation SDK's feed (native) ad: texts made from the slot id, no logo, a
 * plain labelled view as its video, one image reference; registering its views reports shown, and a
 * click on a click view reports a click.
 */
public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoPause();

        void onVideoStart();

        void onVideoResume();

        void onProgressUpdate(long current, long duration);

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);
    }

    private final String slotId;
    private boolean destroyed;

    MMFeedAd(String slotId) {
        this.slotId = slotId;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getCTAText() {
        return "Open";
    }

    public String getBrand() {
        return "Brand " + slotId;
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDescription() {
        return "Native ad for slot " + slotId;
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage("stub-ad://" + slotId + "/image"));
    }

    public View getVideoView(Context context) {
        return StubAdScreen.label(context, "Video " + slotId, 0xFF5D4037);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> creativeViews,
                             List<View> clickViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        for (View v : new ArrayList<>(clickViews)) {
            if (v == null) {
                continue;
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        StubAdScreen.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(MMFeedAd.this);
            }
        });
    }
}
