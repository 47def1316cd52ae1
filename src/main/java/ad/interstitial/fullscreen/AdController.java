/*
 * Loads one native feed ad per slot through the MMAdFeed SDK, copies its text, images, logo and
 * video into an AdData, and hands that to the slot through onAdReady. When the host later fires
 * one of the AdData bind listeners, registerAdView attaches the SDK ad to the host's views so that
 * impressions, clicks and video events are forwarded to the slot. feedAds maps slot id to the
 * loaded AdData so destroyAd can release the SDK ad. lastRegisteredSlotId stops a second
 * registration until destroyAd resets it. computeLayoutWidth stands apart and only fills
 * layoutWidth.
 */
package ad.interstitial.fullscreen;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.mhllw.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.ads.model.AdData;
import ad.sdk.ads.model.AdListeners;
import app.ad.sdk.view.ViewHolder;
import ads.reward.model.AdSlot;
import ads.reward.model.AdHost;
import app.config.asset.AdConfigProvider;
import ad.sdk.app.config.asset.Logger2;
import app.config.asset.Size;
import ad.core.util.codec.text.StringDecoder;
import ad.core.util.codec.text.StringDecoder2;
import app.ui.toast.AdViewRegistry;
import ads.reward.model.AdManager;
import app.ads.sdk.wrapper.ActivityTracker;

public class AdController {
    /**
     * Written by computeLayoutWidth as 90% of the shorter side of the size reported by
     * AdConfigProvider.
     */
    public int layoutWidth;
    /**
     * Keyed by slot id; removeAd drops the slot's entry before tearing the ad down.
     */
    public SparseArray<Integer> adEntries = new SparseArray<>();
    /**
     * Slot id to loaded AdData, filled only once a load has something renderable; destroyAd reads
     * and clears it.
     */
    public SparseArray<AdData> feedAds = new SparseArray<>();
    /**
     * Slot id to the frame that removeAd detaches through AdViewRegistry.
     */
    public SparseArray<FrameLayout> adCallbacks = new SparseArray<>();

    /**
     * Always returns true; the result is stored in layoutWidth instead.
     */
    public boolean computeLayoutWidth(String... params) {
        Size size = AdConfigProvider.getSize(ActivityTracker.getInstance().getApplication());
        int widthAdaptive = size.getWidth();
        int heightAdaptive = size.getHeight();

        // The shorter side governs, so portrait and landscape give the same width: a 1080 by 2340
        // screen gives 1080, then 9 * 1080 / 10 = 972; integer division truncates, so 1085 gives
        // 976.
        int reasonableMaxWidth = Math.min(widthAdaptive, heightAdaptive);

        // 根据计算结果决定最终宽度
        int finalWidth;
        if (reasonableMaxWidth > heightAdaptive) {
            finalWidth = 9 * heightAdaptive / 10;
        } else {
            finalWidth = 9 * reasonableMaxWidth / 10; // 适配90%
        }

        layoutWidth = finalWidth;

        return true;
    }

    /**
     * Only the four listed slot types start a load; any other type returns quietly and the slot
     * receives no callback at all.
     */
    public void loadIfSupported(AdSlot slot) {
        String slotType = slot.getSlotType();
        // 仅支持的广告类型才加载
        if (slotType.equals(StringDecoder.decode(new byte[]{}, 29))
                || slotType.equals(StringDecoder.decode(new byte[]{}, 194))
                || slotType.equals(StringDecoder.decode(new byte[]{}, 72))
                || slotType.equals(StringDecoder2.decode(new byte[]{}, 172))) {
            loadAd(slot);
        }
    }

    public void loadAd(AdSlot slot) {
        // The SDK needs a live Activity both to build the feed loader and for the config.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        
        // 检查Activity是否存在
        if (activity == null) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 209));
            // Without an Activity the slot is told of the error and no SDK request is made.
            slot.notifyError(StringDecoder.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 82), "", "");
            return;
        }

        MMAdFeed mMAdFeed = new MMAdFeed(activity, slot.getPosId());
        MMAdConfig feedAdConfig = new MMAdConfig();
        // One ad is requested, which is why only the first list element is used below.
        feedAdConfig.adCount = 1;
        feedAdConfig.setFeedActivity(activity);

        mMAdFeed.load(feedAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> adList) {
                // Success is signalled before the list is inspected, so the same load can still
                // end in notifyNoAd or notifyLoadError.
                slot.onLoadSuccess();
                if (adList != null && adList.size() > 0&&adList.get(0)!=null) {
                    MMFeedAd mMFeedAd = adList.get(0);
                    AdData adData = new AdData(ActivityTracker.getInstance().getApplication(), slot);
                    adData.setFeedAd(mMFeedAd);

                    // The SDK logo is used when present, otherwise the bundled drawable, which
                    // must be a BitmapDrawable for the cast to hold.
                    if (null != mMFeedAd.getAdLogo()) {
                        adData.setLogo(mMFeedAd.getAdLogo());
                    } else {
                        adData.setLogo(((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap());
                    }

                    String ctaText = mMFeedAd.getCTAText();
                    String brand = mMFeedAd.getBrand();

                    String logMsg = StringDecoder.decode(new byte[]{}, 203) + ctaText + StringDecoder2.decode(new byte[]{}, 122) + brand;
                    Logger2.log(StringDecoder.decode(new byte[]{}, 203), logMsg);


                    adData.setCtaText(mMFeedAd.getCTAText());
                    adData.setTitle(mMFeedAd.getTitle());
                    adData.setDescription(mMFeedAd.getDescription());
                    // An empty description falls back to the title, so the host always gets some
                    // body text if a title exists.
                    if (TextUtils.isEmpty(adData.getDesc())) {
                        adData.setDescription(mMFeedAd.getTitle());
                    }
                    adData.setIconUrl(mMFeedAd.getIcon().getUrl());
                    adData.setActionType(StringDecoder2.decode(new byte[]{}, 200));
                    List<String> imgUrlList = new ArrayList<>();
                    for (MMAdImage image : mMFeedAd.getImageList()) {
                        imgUrlList.add(image.getUrl());
                    }
                    adData.setImageUrls(imgUrlList);
                    
                    // 设置自定义渲染相关的回调
                    slot.setViewBinder(new AdSlot.AdViewBinder() {
                        @Override
                        public void onCallback() {
                            destroyAd(slot);
                        }
                    });
                    adData.setOnBindListener(new AdListeners.HolderBinder() {
                        @Override
                        public void bindHolder(ViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
                            // 避免同一广告位重复注册
                            if (lastRegisteredSlotId != slot.getSlotId()) {
                                lastRegisteredSlotId = slot.getSlotId();
                                registerAdView(activity, slot, adData, (ViewGroup) holder.getContainer(), clickViews, layoutParams);
                            }
                        }
                    });
                    adData.setViewBindListener(new AdListeners.ViewBinder() {
                        @Override
                        public void bind(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
                            // 避免同一广告位重复注册
                            if (lastRegisteredSlotId != slot.getSlotId()) {
                                lastRegisteredSlotId = slot.getSlotId();
                                registerAdView(activity, slot, adData, container, clickViews, layoutParams);
                            }
                        }
                    });

                    // 如果是视频广告，设置视频视图
                    View videoView = mMFeedAd.getVideoView(activity);
                    if (videoView != null) {
                        adData.setVideoView(videoView);
                    } else if (adData.getImage() == null && adData.getImageUrls().size() == 0 && TextUtils.isEmpty(adData.getVideoUrl())) {
                        // 当前没有可渲染数据
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 46));
                        slot.notifyLoadError(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 204));
                        return;
                    }

                    // Stored before onAdReady so any teardown the slot triggers from that callback
                    // can find it.
                    feedAds.put(slot.getSlotId(), adData);
                    // 广告加载成功回调
                    slot.onAdReady(adData);

                } else {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 129));
                    // A null, empty or null-first list counts as no fill rather than an error.
                    slot.notifyNoAd("", StringDecoder.decode(new byte[]{}, 35));
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError adError) {
                // The SDK's internal code, external code and message are joined for the log, and
                // the two codes are also joined into the single code passed to the slot.
                String errorMsg = StringDecoder2.decode(new byte[]{}, 21) + adError.errorCode + StringDecoder2.decode(new byte[]{}, 4) + adError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 68) + adError.errorMessage;
                Logger2.error(StringDecoder2.decode(new byte[]{}, 159), errorMsg);
                String externalErrorCode = adError.errorCode + StringDecoder2.decode(new byte[]{}, 118) + adError.externalErrorCode;
                String externalErrorMessage = StringDecoder.decode(new byte[]{}, 83) + adError.errorMessage;
                // 广告加载过程失败回调（第三方）
                slot.notifyLoadError(StringDecoder2.decode(new byte[]{}, 80), "", externalErrorCode, externalErrorMessage);
            }
        });

    }

    /**
     * Only releases the current ad; no new request is made here.
     */
    public void reloadAd(AdSlot slot) {
        destroyAd(slot);
    }

    public void destroyAd(AdSlot slot) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 185));
        if (slot != null) {
            // Clearing the guard lets the next bind for this slot register views again.
            if (lastRegisteredSlotId == slot.getSlotId()) {
                lastRegisteredSlotId = -2;
            }
            AdData adData = feedAds.get(slot.getSlotId());
            if (adData != null) {
                // The SDK ad is released and the entry removed, so a second destroyAd for the slot
                // finds nothing and does nothing.
                MMFeedAd feedAd = (MMFeedAd) adData.getFeedAd();
                if (feedAd != null) {
                    feedAd.destroy();
                }
                feedAds.remove(slot.getSlotId());
            }
        }
    }

    /**
     * Goes straight to loadAd, skipping the slot-type check in loadIfSupported.
     */
    public void retryLoad(AdSlot slot) {
        loadAd(slot);
    }

    /**
     * Order matters: the entry and the SDK ad go first, then the frame is detached. A frame with
     * no parent stays in adCallbacks, and any exception is swallowed, so this never throws to the
     * caller.
     */
    public void removeAd(AdSlot slot) {
        try {
            int slotId = slot.getSlotId();
            adEntries.remove(slotId);
            destroyAd(slot);
            FrameLayout adFrame = adCallbacks.get(slotId);
            if (adFrame != null && adFrame.getParent() != null) {
                AdViewRegistry.removeView(adFrame);
                adCallbacks.remove(slotId);
            }} catch (Exception e) {
        }
    }
    
    /**
     * The container acts as both the ad container and the only creative view, while taps are
     * tracked on clickViews. Interaction events go to the captured slot, and video events go to
     * adData.getSlot(), with a null check on each.
     */
    public final void registerAdView(final Activity activity, final AdSlot slot, final AdData adData, ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        Logger2.error(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 61));
        // 广告注册
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(container);
        MMFeedAd feedAd = (MMFeedAd) adData.getFeedAd();
        // Throws if the AdData carries no MMFeedAd, so this relies on loadAd having set one.
        feedAd.registerView(activity, container, container, creativeViews, clickViews, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd feedAd) {
                slot.onClicked();
                Logger2.log(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 50));
            }

            @Override
            public void onAdShown(MMFeedAd feedAd) {
                slot.onShown();
                Logger2.log(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 184));
            }

            @Override
            public void onAdError(MMFeedAd feedAd, MMAdError adError) {
                String errorMsg = StringDecoder.decode(new byte[]{}, 212) + adError.errorCode + StringDecoder.decode(new byte[]{}, 139) + adError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 238) + adError.errorMessage;
                Logger2.log(StringDecoder.decode(new byte[]{}, 255), errorMsg);
                String errorCode = String.valueOf(adError.errorCode);
                String externalErrorMessage = StringDecoder.decode(new byte[]{}, 164) + adError.externalErrorCode + StringDecoder.decode(new byte[]{}, 19) + adError.errorMessage;
                // 广告渲染过程失败回调（第三方）
                slot.notifyError(StringDecoder2.decode(new byte[]{}, 200), "", errorCode, externalErrorMessage);

                // After a render error the manager is notified by slot name as well as through the
                // slot itself.
                AdManager.getManager().dispatchEvent(slot.getSlotName());
            }

        }, new MMFeedAd.FeedAdVideoListener() {
            @Override
            public void onVideoPause() {
                // The slot is read from adData on each event, and every video callback is skipped
                // while it is null.
                if (adData.getSlot() != null) {
                    adData.getSlot().onVideoPause();
                }
            }

            @Override
            public void onVideoStart() {
                if (adData.getSlot() != null) {
                    adData.getSlot().onVideoStart();
                }
            }

            @Override
            public void onVideoResume() {
                if (adData.getSlot() != null) {
                    adData.getSlot().onVideoResume();
                }
            }

            // Progress ticks are not forwarded.
            @Override
            public void onProgressUpdate(long currentPosition, long duration) {
                
            }

            @Override
            public void onVideoCompleted() {
                if (adData.getSlot() != null) {
                    adData.getSlot().onVideoCompleted();
                }
            }

            @Override
            public void onVideoError(MMAdError mmAdError) {
                if (adData.getSlot() != null) {
                    // The SDK code is passed as given and a prefix is added to the message.
                    adData.getSlot().onVideoError(mmAdError.errorCode, StringDecoder2.decode(new byte[]{}, 17) + mmAdError.errorMessage);
                }
            }

            @Override
            public void onVideoLoaded(int i) {
                // 视频加载成功
                if (adData.getSlot() != null) {
                    adData.getSlot().onVideoLoaded();
                }
            }
            
        });// 视频状态监听
    }

    public void applyOptions(AdSlot slot, AdHost options) {
    }

    // 最近一次注册视图的广告位ID
    public int lastRegisteredSlotId = -2;
}
