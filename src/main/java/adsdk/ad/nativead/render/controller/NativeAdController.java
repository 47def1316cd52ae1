/*
 * Keeps the native ad views on screen and the request data behind them in two sparse arrays keyed
 * by slot id. dispatchNativeAd fetches the pooled request for a slot, picks a view class from the
 * slot's dispatch type and open type, and 200 ms later hands the view to show. show stores the
 * view, attaches a close listener and starts it with a host config. When the view calls that
 * listener, both array entries for the slot id are dropped, or the splash field is cleared for id
 * -1; negative keys are never stored.
 */
package adsdk.ad.nativead.render.controller;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.splash.SplashActivity;

import java.util.List;

import adsdk.common.util.text.cipher.StringDecoder;
import adsdk.common.util.text.cipher.TextDecoder;
import app.ads.sdk.wrapper.ActivityTracker;
import adsdk.ad.base.support.util.LogUtils;
import adsdk.ad.base.support.util.ThreadUtils;
import ads.reward.model.AdHost;
import adsdk.ad.nativead.pool.AdPoolManager;
import ads.reward.model.AdSlot;
import ad.sdk.ads.model.AdData;
import adsdk.ad.nativead.render.AdRequest;
import app.ad.nativeview.NativeAdContract;
import app.ad.nativeview.OnCloseListener;
import ad.dialog.view.AdDialogView;
import adsdk.ad.nativead.render.view.AdItem;
import ad.dialog.view.AdTemplateView;
import adsdk.ad.nativead.render.view.BasicAdView;
import adsdk.ad.nativead.render.view.ContextHolder;
import adsdk.ad.nativead.render.view.DimenUtils;
import ad.dialog.view.DualAdLayout;
import adsdk.ad.nativead.render.view.EmbeddedAdView;
import ad.dialog.view.NativeAdLayoutView;
import adsdk.ad.nativead.render.view.SimpleAdView;
import adsdk.ad.nativead.render.view.TemplateAdView;

public class NativeAdController {

    public String TAG = StringDecoder.decode(new byte[]{}, 183);
    /**
     * Request data per slot id, filled through putNativeData, which keeps the first entry written
     * for a key.
     */
    private SparseArray<AdRequest> nativeDataArray = new SparseArray<>();

    /**
     * Views currently registered by show, keyed by slot id; the close paths look views up here.
     */
    private SparseArray<NativeAdContract> nativeViewArray = new SparseArray<>();

    /**
     * Single splash layout view; showNatSplash closes the previous one before replacing it, and
     * the close listener clears it for slot id -1.
     */
    private NativeAdLayoutView nativeSplashView;

    /**
     * Compares the open type against the decoded constants in order, so the first match wins, then
     * refines by view type; returns null when no branch matches and for the branch that starts
     * SplashActivity instead of building a view.
     */
    private NativeAdContract getMsgViewByOpentype(Context context, AdSlot slot, AdData adData) {

        String openType = slot.getOpenType();
        int viewType = slot.getViewType();

        NativeAdContract baseNativeView = null;
        if (openType.equals(TextDecoder.decode(new byte[]{}, 129))) {
            baseNativeView = new SimpleAdView(context, adData);
        } else if (openType.equals(TextDecoder.decode(new byte[]{}, 94))) {
            baseNativeView = new AdItem(context, adData);
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 129))) {
            switch (viewType) {
                case 27:
                    String groupKey = slot.getExtra(StringDecoder.decode(new byte[]{}, 76));
                    List<AdSlot> groupSlots = AdPoolManager.getInstance().getSlotsByGroup(groupKey);
                    // A dual layout needs a non-empty group key and exactly two pooled slots in
                    // the group; fewer than two falls back to a single dialog view, while a null
                    // list or more than two leaves the result null.
                    if (!TextUtils.isEmpty(groupKey) && groupSlots != null && groupSlots.size() == 2) {
                        baseNativeView = new DualAdLayout(context, groupKey);
                    } else if (groupSlots != null && groupSlots.size() < 2) {
                        baseNativeView = new AdDialogView(context, adData);
                    }

                    break;
                case 16:
                case 17:
                case 18:
                    baseNativeView = new ContextHolder(context, adData);
                    break;
                default:
                    baseNativeView = new AdDialogView(context, adData);
                    break;
            }
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 10))) {
            // View type 5 gets one class, 6 through 8 share another, and every other value,
            // including 9 or negatives, gets the basic view.
            if (viewType == 5) {
                baseNativeView = new DimenUtils(context, adData);
            } else if (viewType > 5 && viewType < 9) {
                baseNativeView = new TemplateAdView(context, adData);
            } else {
                baseNativeView = new BasicAdView(context, adData);
            }
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 76))) {
            baseNativeView = new NativeAdLayoutView(context, adData);
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 198))) {
            // The context here is the application, so FLAG_ACTIVITY_NEW_TASK is needed to start an
            // activity; the slot id travels as an extra.
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra(TextDecoder.decode(new byte[]{}, 244), slot.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }


        return baseNativeView;
    }


    /**
     * The close listener is set before the view is stored and shown, so the view carries it from
     * the moment showAd runs.
     */
    private void show(final AdSlot slot, AdHost host, NativeAdContract view) {
        view.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // putBaseNativeView and putNativeData ignore negative keys, so for id -1 nothing
                // sits in the arrays and only the splash field is reset.
                if (slot.getId() != -1) {
                    removeBaseNativeView(slot.getId());
                    removeNativeData(slot.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(slot.getId(), view);


        // A host passed by the caller wins; otherwise the pool supplies the config for this slot.
        if (host != null) view.showAd(host);
        else {
            AdHost adConfig = AdPoolManager.getInstance().getConfig(slot);
            view.showAd(adConfig);
        }


    }

    /**
     * Merges the given slot into the pooled slot with the same id, then closes the stored view for
     * that id; returns false in every case, even when a view was closed.
     */
    public boolean closeEmbeddedAd(AdSlot embeddedData) {
        AdSlot adSlotById = AdPoolManager.getInstance().getSlotById(embeddedData.getId());
        if (adSlotById != null) {
            adSlotById.update(embeddedData);
            NativeAdContract baseNativeViewById = nativeViewArray.get(embeddedData.getId());
            if (baseNativeViewById != null) baseNativeViewById.close();
        }
        return false;
    }

    /*** 关闭广告 **/
    public void closeNativeAD(String adId) {
        // Scans stored requests in key order and closes only the first whose ad id matches and
        // that still has a registered view; for example, if the first match's view was already
        // removed, the next match is closed instead. Exceptions are logged, not thrown.
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdRequest request = nativeDataArray.valueAt(i);
                AdSlot adSlot = request.getSlot();
                LogUtils.d(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 82) + adSlot.getAdId());
                if (!TextUtils.equals(adSlot.getAdId(), adId)) continue;
                NativeAdContract msgView = nativeViewArray.get(adSlot.getId());
                if (msgView != null) {
                    LogUtils.i(TextDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 173) + adSlot.getId());
                    closeNativeAdById(adSlot.getId());
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TextDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 198), e);
        }
    }

    /**
     * Cleanup of the arrays happens only if the view's close triggers the listener set in show.
     */
    public void closeNativeAdById(int id) {
        NativeAdContract baseNativeViewById = getBaseNativeViewById(id);
        if (baseNativeViewById != null) {
            baseNativeViewById.close();
        }
    }

    /**
     * Returns true once a view is scheduled, and also when the third dispatch branch builds no
     * view for one specific open type; every other failure reports, drops the stored request and
     * returns false.
     */
    public boolean dispatchNativeAd(final AdSlot slot, final AdHost host) {
        NativeAdContract nativeAdContract;
        LogUtils.w(TAG, TextDecoder.decode(new byte[]{}, 154) + slot.getId());

        String dispatchClass = slot.getDispatchType();
        AdRequest request = AdPoolManager.getInstance().getRequest(slot);

        final Application application = ActivityTracker.getInstance().getApplication();
        final AdData adData = (AdData) request;
        String errorMsg = slot.getErrorMessage();
        // A missing request returns before any stored data is touched.
        if (request == null) {
            LogUtils.w(TAG, TextDecoder.decode(new byte[]{}, 201));
            return false;
        }

        if (dispatchClass.equals(TextDecoder.decode(new byte[]{}, 199))) {
            nativeAdContract = new NativeAdLayoutView(application, adData);
        } else if (dispatchClass.equals(TextDecoder.decode(new byte[]{}, 219))) {
            if (slot.getOpenType().equals(StringDecoder.decode(new byte[]{}, 24))) {
                nativeAdContract = getMsgViewByOpentype(application, slot, adData);
            } else {
                // Other open types in this branch copy one extra to a new key before the template
                // view is built and set a second extra afterwards, so the constructor sees the
                // first but not the second.
                slot.putExtra(TextDecoder.decode(new byte[]{}, 34), slot.getExtra(StringDecoder.decode(new byte[]{}, 94)));
                nativeAdContract = new AdTemplateView(application, adData);
                slot.putExtra(TextDecoder.decode(new byte[]{}, 223), TextDecoder.decode(new byte[]{}, 133));
            }
        } else if (dispatchClass.equals(TextDecoder.decode(new byte[]{}, 228))) {
            nativeAdContract = getMsgViewByOpentype(application, slot, adData);
            if (nativeAdContract == null && StringDecoder.decode(new byte[]{}, 228).equals(slot.getOpenType())) {
                return true;
            }
        } else {
            // An unrecognised dispatch type is reported together with the slot's error message.
            slot.report(TextDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 44) + errorMsg);
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 30) + errorMsg);
            removeNativeData(slot.getId());
            return false;
        }
        // A null view here comes from getMsgViewByOpentype matching nothing, or matching a branch
        // that creates no view.
        if (nativeAdContract == null) {
            slot.report(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 123));
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 152));
            removeNativeData(slot.getId());
            return false;
        }
        final NativeAdContract view = nativeAdContract;
        // The view is stored only when show runs 200 ms later, so getBaseNativeViewById returns
        // null for this slot until then.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(slot, host, view);
            }
        }, 200);
        return true;
    }

    /**
     * Only fromFlag 1 reaches the view, as onLoad on the view stored under key; other flags and
     * the response object are ignored.
     */
    public void eventCallBack(int key, int fromFlag, Object response) {
        NativeAdContract nativeAdContract = nativeViewArray.get(key);
        if (fromFlag == 1 && nativeAdContract != null) {
            nativeAdContract.onLoad();
        }
    }

    public NativeAdContract getBaseNativeViewById(int id) {
        // Negative ids return null without a lookup, mirroring the guard in putBaseNativeView.
        return id < 0 ? null : nativeViewArray.get(id);
    }

    public Object getNativeDataById(int id) {
        return id < 0 ? null : nativeDataArray.get(id);
    }

    /**
     * Wraps the request in an embedded view and shows it with the caller's host; any Throwable,
     * including a failed cast to AdData, is printed and turned into false.
     */
    public boolean openEmbeddedAd(AdRequest request, AdHost host) {
        try {
            show(request.getSlot(), host, new EmbeddedAdView(ActivityTracker.getInstance().getApplication(), (AdData) request));
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int key, NativeAdContract view) {
        if (key < 0) {
            return;
        }
        nativeViewArray.put(key, view);
    }

    public void putNativeData(int key, Object request) {
        // A second put for the same key is ignored until removeNativeData clears it, so the first
        // request stays.
        if (key < 0) return;
        if (nativeDataArray.get(key) == null) {
            nativeDataArray.put(key, (AdRequest) request);
        }
    }

    public void removeBaseNativeView(int viewKey) {
        if (viewKey < 0) return;
        nativeViewArray.remove(viewKey);
    }

    /*** 移除存储的广告位数据 ****/
    public void removeNativeData(int nativeKey) {
        LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, 65));

        AdRequest request = nativeDataArray.get(nativeKey);
        if (request != null) {
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, 43) + nativeKey + StringDecoder.decode(new byte[]{}, 164) + nativeDataArray.size());
            nativeDataArray.remove(nativeKey);
            LogUtils.d(TAG, TextDecoder.decode(new byte[]{}, 138) + nativeDataArray.size());
        } else {
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, 109) + nativeKey);
        }


    }

    /**
     * At most one splash view is live: the old one is closed first, and the new one always uses
     * the pool's config for the request's slot.
     */
    public void showNatSplash(AdRequest request) {
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdSlot adSlot = request.getSlot();
        nativeSplashView = new NativeAdLayoutView(ActivityTracker.getInstance().getApplication(), (AdData) request);
        AdPoolManager pool = AdPoolManager.getInstance();
        AdHost adConfig = pool.getConfig(adSlot);
        show(adSlot, adConfig, nativeSplashView);

    }

    private NativeAdContract getMsgViewByOpentype(Context context, List<AdSlot> typeList, List<AdData> dataList) {
        NativeAdContract baseNativeView = null;
        for (int i = 0; i < typeList.size(); i++) {
            AdSlot adSlot = typeList.get(i);
            if (!adSlot.getOpenType().equals(StringDecoder.decode(new byte[]{}, 72))) {
                return null;
            }
        }
        return baseNativeView;
    }
}
