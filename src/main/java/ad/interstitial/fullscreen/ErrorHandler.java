/*
 * Loads and shows banner ads through the mediation SDK, one per slot id, keeping each SDK banner
 * object and its FrameLayout container in SparseArrays keyed by that id. init must run before any
 * load, because loadBanner sizes the view from appWidth. requestBanner posts loadBanner to the
 * main thread after loadDelay; loadBanner attaches a bottom-centred container to the host and
 * starts an asynchronous load. If the slot is still LOADING when the load succeeds, bindAd shows
 * the first ad and forwards show, click, dismiss and render-failure events to the slot.
 * removeSlot, releaseAll and queueSlot drop map entries and recycle containers through
 * AdViewRegistry.
 */
package ad.interstitial.fullscreen;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ad.common.common.core.core.StringDecoder;
import ad.common.common.core.core.TextDecoder;
import app.config.asset.AdConfigProvider;
import ad.sdk.common.core.util.HttpResponse;
import ad.sdk.common.core.util.Logger2;
import app.config.asset.MainThreadDispatcher;
import app.ui.toast.AdViewRegistry;
import ad.sdk.common.core.view.DimenUtil;
import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;

public class ErrorHandler {

    /**
     * Width handed to DimenUtil.getAdWidth when sizing the banner; it stays 0 until init runs.
     */
    public int appWidth;
    public SparseArray<MMAdBanner> bannerAds = new SparseArray<>();
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Slots put here by queueSlot; the whole array is emptied whenever any bound ad is shown.
     */
    public SparseArray<AdSlot> pendingSlots = new SparseArray<>();
    /**
     * Delay passed to MainThreadDispatcher.postDelayed by requestBanner; 0 still posts the load
     * instead of running it inline.
     */
    public int loadDelay = 0;

    /**
     * Needs a current activity in AdViewRegistry, because the config is read through its
     * Application; always returns true.
     */
    public boolean init(String... params) {
        // 读取广告宽度配置，并限制在最大值以内
        HttpResponse config = AdConfigProvider.get(AdViewRegistry.getCurrentActivity().getApplication());
        appWidth = config.getDefaultValue();
        int maxValue = config.getMaxValue();
        // The width is capped at the maximum, e.g. default 400 with max 360 gives 360, while a
        // default below the maximum is kept.
        if (appWidth > maxValue) {
            appWidth = maxValue;
        }
        return true;
    }


    /**
     * 清理全部广告位的广告和容器
     */
    public void releaseAll() {
        // 倒序遍历，删除元素时不会跳过后面的广告位
        for (int index = bannerAds.size() - 1; index >= 0; index--) {
            // Only slots that have a banner entry are visited, so a container without a banner
            // stays, and pendingSlots is not touched.
            int slotId = bannerAds.keyAt(index);
            bannerAds.remove(slotId);
            FrameLayout container = containers.get(slotId);
            if (container != null) {
                AdViewRegistry.recycle(container);
                containers.remove(slotId);
            }
        }
    }

    /**
     * 清理单个广告位资源（广告+容器），避免内存泄漏
     * @param slot 要清理资源的广告位
     */
    public void removeSlot(AdSlot slot) {
        // A null slot or a failing recycle is swallowed here, and the steps after the failing line
        // are skipped.
        try {
            int slotId = slot.getSlotId();
            bannerAds.remove(slotId);
            FrameLayout container = containers.get(slotId);
            if (container != null) {
                AdViewRegistry.recycle(container);
                containers.remove(slotId);
            }
            // Unlike releaseAll, this also drops the slot from the pending queue.
            pendingSlots.remove(slotId);
        } catch (Exception ignored) {
            // 忽略清理异常（避免影响主流程）
        }
    }


    /**
     *广告加载入口：外部调用此方法开始加载广告
     * @param slot 广告位（封装了广告位ID、状态等信息）
     * @param hostHolder 宿主容器（用于获取Activity上下文和View容器）
     */
    public void loadBanner(final AdSlot slot, final AdHost hostHolder) {
        // 获取Activity引用，为空时报错并返回
        final Activity activity = hostHolder.getActivity();
        if (activity == null) {
            Logger2.error(TextDecoder.adPosition(new byte[]{}, 70),
                    TextDecoder.adPosition(new byte[]{}, 232));
            slot.notifyError(StringDecoder.adPosition(new byte[]{}, 68),
                    StringDecoder.adPosition(new byte[]{}, 4), "", "");
            return;
        }
        Logger2.info(StringDecoder.adPosition(new byte[]{}, 210),
                TextDecoder.adPosition(new byte[]{}, 77));
        var adConfig = new MMAdConfig();
        var bannerContainer = new FrameLayout(activity);
        var layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerContainer.setLayoutParams(layoutParams);
        // The container is added to the host before loading, so the SDK renders into a view that
        // is already attached.
        hostHolder.addADView(bannerContainer, StringDecoder.adPosition(new byte[]{}, 6));
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = DimenUtil.getAdWidth(activity, appWidth);
        // Height keeps a 54:360 ratio with integer division, e.g. a view width of 720 gives 720 *
        // 54 / 360 = 108.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(activity);
        
        // 创建广告实例
        var bannerAd = new MMAdBanner(activity, slot.getPlacementId());
        // 处理Activity生命周期
        bannerAd.onCreate();

        // load returns at once and the listener fires later, so the map entries below are stored
        // before any callback runs.
        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                var message = TextDecoder.adPosition(new byte[]{}, 185) + error.errorCode +
                        TextDecoder.adPosition(new byte[]{}, 128) + error.externalErrorCode +
                        StringDecoder.adPosition(new byte[]{}, 117) + error.errorMessage;
                Logger2.error(StringDecoder.adPosition(new byte[]{}, 223), message);
                slot.notifyError(StringDecoder.adPosition(new byte[]{}, 59), "",
                        error.errorCode + "",
                        TextDecoder.adPosition(new byte[]{}, 162) + error.externalErrorCode +
                                StringDecoder.adPosition(new byte[]{}, 200) +
                                error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> bannerAdList) {
                // 标记广告加载完成
                slot.markLoaded();
                // 检查广告位状态，只有在加载状态才显示广告
                if (slot.getState() == AdSlot.LOADING) {
                    // Only the first ad in the list is bound; any further entries are ignored.
                    if (bannerAdList != null && bannerAdList.size() > 0) {
                        Logger2.info(StringDecoder.adPosition(new byte[]{}, 225),
                                TextDecoder.adPosition(new byte[]{}, 117));
                        // bindAd runs inside the load callback, after markLoaded, so the slot is
                        // already marked as loaded when show is requested.
                        bindAd(slot, bannerAdList.get(0));
                    } else {
                        Logger2.error(TextDecoder.adPosition(new byte[]{}, 59),
                                TextDecoder.adPosition(new byte[]{}, 228));
                        slot.notifyError(StringDecoder.adPosition(new byte[]{}, 131),
                                StringDecoder.adPosition(new byte[]{}, 67), "", "");
                    }
                } else {
                    // 广告位状态不是加载状态
                    slot.notifyError(TextDecoder.adPosition(new byte[]{}, 188),
                            TextDecoder.adPosition(new byte[]{}, 188), "", "");
                }
            }
        });

        // 存储广告控制器和容器
        bannerAds.put(slot.getSlotId(), bannerAd);
        // A later load for the same slot id replaces both stored entries.
        containers.put(slot.getSlotId(), bannerContainer);
    }

    /**
     * 释放单个广告位
     *
     * @param slot 目标广告位
     */
    public void releaseSlot(AdSlot slot) {
        // Only delegates to the slot; the maps are untouched, and removeSlot is the method that
        // drops entries.
        slot.release();
    }

    /**
     *  绑定广告交互监听：处理广告的点击、展示、关闭、错误事件
     */
    public final void bindAd(final AdSlot slot, MMBannerAd currentBannerAd) {
        currentBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                slot.notifyShown();
                // Each pending slot whose id equals the shown slot's id is handed to queueSlot.
                for (int index = 0; index < pendingSlots.size(); index++) {
                    int slotKey = pendingSlots.keyAt(index);
                    AdSlot pendingSlot = pendingSlots.get(slotKey);
                    if (pendingSlot.getSlotId() == slot.getSlotId()) {
                        String message = TextDecoder.adPosition(new byte[]{}, 65) + slotKey;
                        Logger2.info(TextDecoder.adPosition(new byte[]{}, 175), message);
                        queueSlot(pendingSlot);
                    }
                }
                // Every pending slot is dropped after the scan, matching or not.
                pendingSlots.clear();
                // Runs after the pending queue has been handled, so finishShow is the last step of
                // the show callback.
                slot.finishShow();
            }

            @Override
            public void onAdDismissed() {
                Logger2.info(StringDecoder.adPosition(new byte[]{}, 204), TextDecoder.adPosition(new byte[]{}, 85));
                slot.notifyFinished();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorInfo) {
                Logger2.error(TextDecoder.adPosition(new byte[]{}, 66), StringDecoder.adPosition(new byte[]{}, 227));
                // A render failure is reported as an error and then as finished, so the slot
                // receives both events.
                slot.notifyError(StringDecoder.adPosition(new byte[]{}, 126), "", errorCode + "", errorInfo);
                slot.notifyFinished();
            }

            @Override
            public void onAdClicked() {
                Logger2.info(StringDecoder.adPosition(new byte[]{}, 123), StringDecoder.adPosition(new byte[]{}, 71));
                slot.notifyClicked();
            }
        });
    }

    /**
     * 延时加载广告（延时由 loadDelay 决定）
     */
    public void requestBanner(final AdSlot slot, final AdHost hostHolder) {
        Logger2.info(StringDecoder.adPosition(new byte[]{}, 216), TextDecoder.adPosition(new byte[]{}, 164));
        // The load runs on the main thread because it creates views and attaches them to the host.
        MainThreadDispatcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(slot, hostHolder);
            }
        }, loadDelay);
    }

    /**
     * 将广告位加入待处理队列
     */
    public void queueSlot(AdSlot slot) {
        // Clears banners and containers for every slot, not just this one, before queueing.
        releaseAll();
        if (slot != null) {
            MMAdBanner bannerAd = bannerAds.get(slot.getSlotId());
            if (bannerAd != null) {
                bannerAds.remove(slot.getSlotId());
            }
            // The slot is stored under its id and then told it is finished; a null slot only
            // triggers the releaseAll above.
            pendingSlots.put(slot.getSlotId(), slot);
            slot.notifyFinished();
        }
    }
}
