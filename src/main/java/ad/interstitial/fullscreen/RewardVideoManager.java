/*
 * Loads and shows rewarded video ads through the mediation SDK, one cached ad per slot id. loadAd
 * builds an orientation-dependent config, and on success stores the ad in the ads map under the
 * slot id. showAd later looks up that ad, attaches a listener that sets the shared rewarded flag,
 * and shows it. When the ad closes, removeAd reports reward or error to the slot, resets the flag
 * and drops the map entry. The rewarded flag is one field for the whole manager, so only one ad
 * should be on screen at a time.
 */
package ad.interstitial.fullscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sdk.common.util.text.decode.StringDecoder;
import sdk.common.util.text.decode.StringDecoder2;
import app.ads.sdk.wrapper.ActivityTracker;
import app.config.remote.AppConfig;
import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;
import sdk.core.base.support.log.Logger;

public class RewardVideoManager {
    /**
     * Maps slot id to its loaded ad; destroyAd leaves a null value behind, while removeAd deletes
     * the entry outright.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();
    /**
     * Set by the video-complete or reward callbacks and read once in removeAd; cleared at the
     * start of showAd and after each close.
     */
    public boolean rewarded;

    /**
     * Releases a slot's ad, nulling the map slot before destroy() so a later showAd for this id
     * takes the not-loaded branch. Any exception, including a null adSlot, is swallowed.
     */
    public void destroyAd(AdSlot adSlot) {
        try {
            int id = adSlot.getId();
            MMRewardVideoAd rewardAd = ads.get(id);
            if (rewardAd != null) {
                ads.put(id, null);
                rewardAd.destroy();
            }
        }catch (Exception ignore){}

    }

    public String TAG = StringDecoder2.decode(new byte[]{}, 187);

    public void loadAd(final AdSlot adSlot) {
        // Loading needs a live activity both for the application context and for
        // setRewardVideoActivity; without one the slot gets an error and nothing loads.
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity == null) {
            String msg = TAG + StringDecoder.decode(new byte[]{}, 94);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 109), msg);
            adSlot.reportError(StringDecoder.decode(new byte[]{}, 176),
                 StringDecoder2.decode(new byte[]{}, 62),
                    "", "");
            return;
        }
        String msg;
        MMAdRewardVideo rewardAd = new MMAdRewardVideo(activity.getApplication(), adSlot.getUnitId());
        msg = TAG + StringDecoder.decode(new byte[]{}, 50);
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 110), msg);

        MMAdConfig adConfig =new MMAdConfig();
        // These defaults are overwritten in both orientation branches below, so they never reach
        // load unchanged.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        // rewardCount and rewardName are fixed for every slot rather than read from the slot.
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder2.decode(new byte[]{}, 208);
        adConfig.userId = StringDecoder.decode(new byte[]{}, 249);
        // orientation 0 uses the horizontal layout
        boolean screenLandscape =  AppConfig.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Landscape swaps width and height, so image and view sizes become 1920x1080; any other
        // orientation value, including portrait or unspecified, gets 1080x1920 vertical.
        if(screenLandscape){
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        }else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        adConfig.setRewardVideoActivity(activity);


        rewardAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String errMsg = TAG + StringDecoder.decode(new byte[]{}, 217)+ mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 25) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 201)
                        + mmAdError.errorMessage;
                Logger.debug(StringDecoder.decode(new byte[]{}, 122), errMsg);
                // The load error forwards the SDK's errorCode separately and joins the external
                // code and message into the last argument.
                adSlot.reportLoadError(StringDecoder.decode(new byte[]{}, 150), "",
                        mmAdError.errorCode + "",
                        StringDecoder2.decode(new byte[]{}, 248) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 254)
                                + mmAdError.errorMessage);

            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String msg = TAG + StringDecoder.decode(new byte[]{}, 3);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 155), msg);
                // Only a successful load fills the map, so showAd finds an ad only after this
                // callback ran for the same slot id.
                ads.put(adSlot.getId(), mmRewardVideoAd);
                // Loaded and rendered are reported together, since the SDK gives no separate
                // render event here.
                adSlot.notifyLoaded();
                adSlot.notifyRendered();
            }
        });
    }

    /**
     * Reports every unit as available regardless of the arguments or of what is in the ads map.
     */
    public boolean isAvailable(String... adUnits) {
        return true;
    }

    public void showAd(final AdSlot adSlot, AdHost adHost) {
        MMRewardVideoAd rewardAd = ads.get(adSlot.getId());
        // Shows on the top activity, which may differ from the activity the ad was loaded with.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null) {
            String msg = TAG + StringDecoder2.decode(new byte[]{}, 183);
            Logger.debug(StringDecoder.decode(new byte[]{}, 218), msg);
            adSlot.reportError(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 200), "", "");
            return;
        }

        if (rewardAd != null) {
            // Cleared before the listener is attached so a reward from an earlier show cannot
            // carry over.
            rewarded = false;
            rewardAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = TAG + StringDecoder2.decode(new byte[]{}, 74);
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 7), msg);
                    adSlot.notifyShown();
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String errorMsg = TAG + StringDecoder2.decode(new byte[]{}, 99) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 85)
                            + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 114) + mmAdError.errorMessage;
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 150), errorMsg);
                    adSlot.reportError(StringDecoder.decode(new byte[]{}, 232), "", "" + mmAdError.errorCode,
                            StringDecoder.decode(new byte[]{}, 106) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 182) + mmAdError.errorMessage);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = TAG + StringDecoder.decode(new byte[]{}, 215);
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 2), msg);
                    adSlot.notifyClicked();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = TAG + StringDecoder.decode(new byte[]{}, 185);
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 139), msg);
                    // Closing is the only path that settles the reward outcome and frees the map
                    // entry.
                    removeAd(adSlot);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = TAG + StringDecoder.decode(new byte[]{}, 162);
                    Logger.logInfo(StringDecoder2.decode(new byte[]{}, 29), msg);
                    // Finishing the video counts as a reward even if onAdReward never fires.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = TAG + StringDecoder.decode(new byte[]{}, 170);
                    Logger.logInfo(StringDecoder2.decode(new byte[]{}, 65), msg);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String msg = TAG + StringDecoder2.decode(new byte[]{}, 91);
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 91), msg);
                    rewarded = true;
                }
            });
            // The listener must be set before showAd, or the first callbacks could be missed.
            rewardAd.showAd(activity);

        } else {
            String msg = TAG + StringDecoder.decode(new byte[]{}, 38);
            Logger.debug(StringDecoder.decode(new byte[]{}, 130), msg);
            adSlot.reportError(StringDecoder2.decode(new byte[]{}, 212),
                    StringDecoder.decode(new byte[]{}, 181), "", "");
        }
    }

    /**
     * Called from the close callback; a null slot leaves both the flag and the map untouched.
     */
    public void removeAd(AdSlot adSlot) {
        if (adSlot != null) {
            // A close without a prior completion or reward is reported to the slot as an error
            // instead of a reward.
            if(rewarded) {
                adSlot.notifyRewarded();
            }else{
                adSlot.reportError(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 167), "", "");
            }
            String msg = TAG + StringDecoder.decode(new byte[]{}, 43) + rewarded;
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 197), msg);
            // Reset before finish() so a new show started from the slot's finish handling begins
            // with a clean flag.
            rewarded = false;
            adSlot.finish();
            if (ads != null && ads.size() > 0) {
                for (Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = ads.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, MMRewardVideoAd> item = it.next();
                    // Unboxes the Integer key for comparison; at most one entry matches since keys
                    // are unique, but the loop still visits all entries.
                    if (item.getKey() == adSlot.getId()) {
                        it.remove();
                    }
                }
            }

        }
    }
}
