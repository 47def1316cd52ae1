/*
 * Loads and shows full-screen interstitial ads through the mediation SDK for AdSlot objects,
 * keeping each loaded ad in a SparseArray keyed by the slot id. loadAd builds a config from the
 * current activity and the app orientation. On success it stores the ad and tells the slot it is
 * ready. showAd later looks the ad up by that same id, attaches a listener and shows it on the
 * main thread. The listener passes shown, click, close and render-failure events to the slot and
 * drops the ad from the map when it closes or fails to render, while removeAd and destroyAd drop a
 * stored ad outside that flow.
 */
package ad.interstitial.fullscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ads.reward.model.AdHost;
import ads.reward.model.AdManager2;
import ads.reward.model.AdSlot;
import app.ads.sdk.wrapper.ActivityTracker;
import ad.sdk.base.config.asset.Logger2;
import app.config.asset.MainThreadDispatcher;
import app.config.remote.AppConfig;
import ad.util.text.codec.strings.StringDecoder;
import ad.util.text.codec.strings.StringDecoder2;

public class FullScreenAdManager {

    /**
     * Loaded ads by slot id: written in the load callback, read by showAd, and cleared on close,
     * render failure, removeAd or destroyAd.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    /**
     * Reset before each show and set in onAdShown, so onAdClosed reports a dismissal only if the
     * ad was actually shown.
     */
    public boolean showing;

    public FullScreenAdManager() {
    }

    public void loadAd(final AdSlot slot) {

        String tip = StringDecoder2.decode(new byte[]{}, 114) + slot.getSlotId();
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 77), tip);

        // The SDK config needs a live activity, so without one the slot gets an error and no load
        // starts.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 21));
            slot.reportError(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 217), "", "");
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);

        // Only exact landscape counts as horizontal; any other orientation value, including
        // portrait or sensor, falls to the vertical 1080x1920 branch.
        boolean isHorizontal = AppConfig.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;


        if (isHorizontal) {
            // 横版
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            // 竖版
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The ad is built on the application context with the slot's placement id, and onCreate
        // runs before load.
        MMAdFullScreenInterstitial interstitialAd = new MMAdFullScreenInterstitial(ActivityTracker.getInstance().getApplication(), slot.getPlacementId());
        interstitialAd.onCreate();

        interstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                String errorMsg = StringDecoder.decode(new byte[]{}, 176) + error.errorCode
                        + StringDecoder.decode(new byte[]{}, 58) + error.toString()
                        + StringDecoder2.decode(new byte[]{}, 107) + error.errorMessage;

                Logger2.debug(StringDecoder.decode(new byte[]{}, 209), errorMsg);

                // The SDK error code is passed as a string, and the external code is joined to the
                // error message in the last argument.
                slot.reportLoadError(StringDecoder2.decode(new byte[]{}, 218), "",  "" + error.errorCode, StringDecoder.decode(new byte[]{}, 164) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 201) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                String tip = StringDecoder2.decode(new byte[]{}, 68) + slot.getSlotId();
                Logger2.debug(StringDecoder.decode(new byte[]{}, 65), tip);
                // Keyed by slot id so showAd can find this ad later; the slot is then told it
                // loaded and is ready to show.
                ads.put(slot.getSlotId(), ad);
                slot.reportLoaded();
                slot.prepareShow();
            }
        });
    }

    public void showAd(final AdSlot slot, final AdHost host) {
        String tip = StringDecoder.decode(new byte[]{}, 232) + slot.getSlotId();
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 228), tip);

        // A null result here means no ad was loaded for this slot id, or it was already removed;
        // that case takes the else branch and reports an error.
        MMFullScreenInterstitialAd ad = ads.get(slot.getSlotId());
        if (null == host.getActivity()) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 43),StringDecoder2.decode(new byte[]{}, 166));
            slot.reportError(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 45), "", "");
            return;
        }
        // 调用插屏广告展示方法，宿主 Activity 必须有效，否则广告无法展示
        if (ad != null && host.getActivity() != null) {
            // Cleared first so a close that comes without onAdShown is not reported as a
            // dismissal.
            showing = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    // 视频被跳过
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 245));
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    // 视频播放结束
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 87));
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    // 广告被成功展示，包括视频广告
                    String tip = StringDecoder.decode(new byte[]{}, 58) + slot.getSlotId() ; Logger2.debug(StringDecoder.decode(new byte[]{}, 167), tip);
                    showing = true;
                    slot.reportShown();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    // 广告被关闭
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 214));
                    // A close before the ad was shown skips the dismissal report, but the slot is
                    // still released and the ad removed and destroyed.
                    if(showing){
                        slot.reportDismissed();
                    }
                    slot.release();
                    ads.remove(slot.getSlotId());
                    ad.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    // 广告被点击
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 168));
                    slot.reportClick();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String errorMsg) {
                    // 广告渲染失败
                    String errorMsg2 = StringDecoder.decode(new byte[]{}, 103) + code + StringDecoder2.decode(new byte[]{}, 107) + errorMsg;
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 144), errorMsg2);
                    // The render code and message go to the slot. The ad is removed and destroyed,
                    // but unlike onAdClosed, slot.release is not called here.
                    slot.reportError(StringDecoder.decode(new byte[]{}, 236), "", code + "", errorMsg);
                    ads.remove(slot.getSlotId());
                    ad.onDestroy();
                }
            });
            // The show runs on the main thread 500 ms later and reads host.getActivity() again at
            // that moment, not the value checked above.
            MainThreadDispatcher.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(host.getActivity());
                }
            }, 500);
        } else {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 146));
            slot.reportError(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 217), "", "");
        }
    }

    /**
     * Removes the slot's entry and destroys its ad. Any exception, such as when no ad is stored
     * for the slot, is caught and ignored.
     */
    public void removeAd(AdSlot slot) {
        try {
            int slotId = slot.getSlotId();
            MMFullScreenInterstitialAd ad = ads.get(slotId);
            ads.remove(slotId);
            ad.onDestroy();
        }catch (Exception e){
        }
    }


    /**
     * Null slots are ignored. Otherwise the slot is released, any stored ad is destroyed and
     * removed, and the slot's ad key is released in AdManager2 even when no ad was stored.
     */
    public void destroyAd(AdSlot adSlot) {
        if (null != adSlot) {
            adSlot.release();
            MMFullScreenInterstitialAd ad = ads.get(adSlot.getSlotId());
            if (ad != null) {
                ad.onDestroy();
                ads.remove(adSlot.getSlotId());
            }
            AdManager2.getInstance().releaseAd(adSlot.getAdKey());
        }
    }

    public boolean isAvailable(String... key) {
        return true;
    }
}
