/*
 * Loads an ad configuration for a subclass-supplied unit id, passes its results to a listener and
 * reports events based on the result code. loadAd registers burstListener with AppHolder, so every
 * ready page goes to AdData, and then stores a freshly fetched ConfigParser in ad. Results enter
 * through onAdFetched, or through exitCallbackRun, which first fills the config from this
 * instance. onAdFetched logs the result, reports it through reportAdEvent, updates AdData and then
 * calls the ResultListener. Until loadAd succeeds, ad is null, so the slot queries return false
 * and getAdId returns null.
 */
package com.zj.txp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.ads.config.PageConfig;
import app.pages.model.PageInfo;
import app.core.ads.listener.ConfigLoadListener;
import app.core.ads.manager.AdCache;
import app.core.ads.manager.AdData;
import app.core.ads.manager.AppHolder;
import app.cache.sync2.ChannelUtils;
import app.cache.sync2.PlayerConfig;
import app.cache.sync2.ConfigParser;
import app.ads.sdk.wrapper.ActivityTracker;
import app.core.util.common.tools.Logger2;
import app.config.asset.MainThreadDispatcher;
import app.config.asset.ThreadUtils;
import app.ui.toast.ToastUtils;
import app.res.text.codec.impl.AssetConfigStore;
import app.res.text.codec.impl.AssetTextStore;

/**
 * 广告通用基类
 *
 * <p>负责加载广告配置、处理广告结果回调并上报相关事件，
 * 具体的展示逻辑由子类实现。</p>
 */
public abstract class SplashAdBase
{
    public ResultListener callback;
    public ConfigParser ad = null;
    public boolean shown = false;
    public boolean destroyed = false;
    public boolean initialized = false;
    public AdCache tracker = null;

    /**
     * The listener hands each PageInfo and PageConfig pair unchanged to the AdData singleton.
     */
    public volatile AppHolder.ResultCallback burstListener = new AppHolder.ResultCallback()
    {
        @Override
        public void onResult(PageInfo info, PageConfig parsed)
        {
            AdData.getInstance().onReady(info, parsed);
        }
    };

    // ---- 广告加载 ----

    public boolean startLoad(Context ctx)
    {
        return loadAd(ctx, getAdUnitId());
    }

    /**
     * A null context returns false. Otherwise this returns true without checking what fetch
     * produced, and each call registers the listener again and replaces ad, so slot queries see
     * only the latest fetch.
     */
    public boolean loadAd(Context ctx, String token)
    {
        if (ctx == null) return false;
        AppHolder.get().load(burstListener);
        ad = new ConfigParser();
        ad.fetch(ctx, token);
        ad.getPlatformId();
        return true;
    }

    /**
     * True only when a parser exists and holds an entry for this kind and level; before loadAd it
     * is always false.
     */
    public boolean hasAdSlot(int positionId, int slotIndex)
    {
        if (ad == null) return false;
        return ad.findByKindAndLevel(positionId, slotIndex) != null;
    }

    public boolean hasAdInSlot(int positionId)
    {
        if (ad == null) return false;
        return ad.findAllByKind(positionId) != null;
    }

    public ConfigParser getAd() { return ad; }
    public boolean isClosed() { return destroyed; }
    public boolean isShown() { return shown; }
    public ResultListener getCallback() { return callback; }

    // ---- Activity 生命周期 ----

    public void onActivityCreate(Activity activity) {}
    public void onActivityStart(Activity activity) {}
    public void onActivityResume(Activity activity) {}
    public void onActivityPause(Activity activity) {}
    public void onActivityStop(Activity activity) {}
    public void onActivityDestroy(Activity activity) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
    public void onNewIntent(Intent intent) {}

    // ---- 抽象方法 ----

    public abstract void showAd(Activity activity, PlayerConfig callback);
    public abstract boolean canLoad(Context ctx);
    public abstract String getAdUnitId();
    public abstract int getPlatformId();
    public abstract int getTimeoutMillis();
    public void reportAdInfo(String tag, String value, int id, String code, String name, String ts, int order, int bid, String extra) {}

    public String getAdTag() { return ""; }

    /**
     * The base never skips; subclasses override this to skip.
     */
    public boolean shouldSkipAd()
    {
        return false;
    }

    // ---- 回调 ----

    public void onAdFetched(PlayerConfig callback)
    {
        // The tracker gets the result body before any logging or reporting.
        if (tracker != null)
            tracker.setBody(callback);
        String title = callback.getTitle();
        int skipSec = callback.getVolume();
        // The message is a label followed by the volume value, for example the label plus "104".
        String delayMsg = AssetConfigStore.getLabel(new byte[]{}, 182) + skipSec;
        Logger2.showToast(AssetConfigStore.getLabel(new byte[]{}, 43), delayMsg);
        // Only a result with error code 0 is reported.
        if (callback.getErrorCode() == 0)
            reportAdEvent(title, skipSec);
        // AdData is updated even when no listener is set.
        AdData.getInstance().setPageCount(callback);
        if (this.callback != null)
            this.callback.onResult(callback);
    }

    public final void reportAdEvent(String title, int skipSec)
    {
        // When AppHolder reports version support, nothing is reported at all.
        if (AppHolder.get().isVersionSupported()) return;
        // Codes 10 and 11 map to one label and 104, 106 and 107 to another; any other value, such
        // as 0, skips this step and goes on to the token check.
        if (skipSec == 10 || skipSec == 11)
            AppHolder.get().reportAdInfo(AssetConfigStore.getLabel(new byte[]{}, 162), title);
        else if (skipSec == 104 || skipSec == 106 || skipSec == 107)
            AppHolder.get().reportAdInfo(AssetTextStore.getLabel(new byte[]{}, 179), title);
        // If the token is invalid and the channel is not the default one, the method ends with no
        // further report.
        if (!AppHolder.get().isTokenValid(AssetTextStore.getLabel(new byte[]{}, 190), title))
        {
            if (!ChannelUtils.isDefaultChannel()) return;
            // 延迟 2 秒后重新请求，成功则上报并展示
            ThreadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AppHolder.get().loadAd(title, new ConfigLoadListener()
                    {
                        @Override
                        public void onResult(PageInfo slot, PageConfig config)
                        {
                            // A null or disabled slot ends the retry silently, with nothing
                            // reported or shown.
                            if (slot != null && slot.isEnabled())
                            {
                                AppHolder.get().reportAdEvent(AssetConfigStore.getLabel(new byte[]{}, 98), title);
                                AppHolder.get().showAd(slot.getTitle(), title);
                            }
                        }
                    });
                }
            }, 2000L);
            // This return stops the final event below from also being reported while the retry is
            // pending.
            return;
        }
        AppHolder.get().reportAdEvent(AssetConfigStore.getLabel(new byte[]{}, 132), title);
    }

    public void postToMainThread(final String msg)
    {
        // Android toasts must be shown on the main thread, so the message is posted there using
        // the context held by ActivityTracker.
        MainThreadDispatcher.post(new Runnable()
        {
            @Override
            public void run()
            {
                ToastUtils.showToast(ActivityTracker.getInstance().getContext(), msg);
            }
        });
    }

    public void markDestroyed()
    {
        // Setting shown here means isShown is true after destruction even if the ad never
        // displayed.
        shown = true;
        destroyed = true;
        AdData.getInstance().remove(this);
    }

    public String getAdId()
    {
        return ad == null ? null : ad.getSource();
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public void exitCallbackRun(PlayerConfig config)
    {
        // The config is filled from this instance first, so the listener sees it fully set up.
        config.loadFrom(this);
        onAdFetched(config);
    }

    public boolean findLauncherActivityCheck(Context ctx)
    {
        // The result is true only when ctx is an Activity whose class name equals the launcher
        // component of its own package; any other context returns false.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return ctx instanceof Activity && launch != null && launch.getComponent() != null
                && launch.getComponent().getClassName().equals(ctx.getClass().getName());
    }

    /**
     * A new listener replaces the old one, and null turns off forwarding in onAdFetched.
     */
    public void setCallback(ResultListener listener)
    {
        callback = listener;
    }

    // ---- 回调接口 ----

    public interface ResultListener
    {
        void onResult(PlayerConfig callback);
    }
}
