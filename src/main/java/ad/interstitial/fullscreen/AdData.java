/*
 * Loads and shows a full-screen splash ad through the Xiaomi mediation SDK for one AdSlot, keeping
 * one shared AdData instance and reusing its fields across loads. load and loadWithoutHost store
 * the slot and pass its posId to loadAd. loadAd picks an Activity, builds a 1080x1920 config with
 * a container view, and registers a listener whose callbacks report show, click, close or failure.
 * Reports go to the slot when one is set, otherwise through AdSlot.reportEvent. Dismiss, skip and
 * error all end in destroy, which releases the slot and unregisters the container.
 */
package ad.interstitial.fullscreen;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ads.reward.model.AdHost;
import ads.reward.model.AdManager;
import ads.reward.model.AdManager2;
import ads.reward.model.AdSlot;
import app.ads.sdk.wrapper.StringDecoder;
import app.ads.sdk.wrapper.StringDecoder2;
import app.config.asset.Logger2;
import app.config.remote.AppConfig;
import app.ads.sdk.wrapper.ActivityTracker;
import app.ui.toast.AdViewRegistry;

/**
 * Full-screen ad controller to encapsulate ad-load flow.
 */
public class AdData {
    // lazily created shared instance
    public static AdData instance;
    /**
     * The slot the current load reports to; it is read by the listener and by destroy, and loadAd
     * alone does not change it.
     */
    public AdSlot host;
    public String posId;
    /**
     * The view the splash is drawn into, replaced on every load that finds an Activity.
     */
    public FrameLayout container;
    public String logPrefix = StringDecoder.decode(new byte[]{}, 0);

    /**
     * Static accessors like this one let the anonymous listener read the outer instance's fields.
     */
    public static AdSlot getHost(AdData adData) {
        return adData.host;
    }

    public static String getLogPrefix(AdData adData) {
        return adData.logPrefix;
    }

    public static String getPosId(AdData adData) {
        return adData.posId;
    }

    public static void destroyAd(AdData adData) {
        adData.destroy();
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static AdData getInstance() {
        if (instance == null) {
            instance = new AdData();
        }
        return instance;
    }

    // for ad with host
    public void load(AdSlot host, AdHost parent) {
        // The slot is stored before loading so that a failure inside loadAd can already be
        // reported to it.
        this.host = host;
        loadAd(host.getPosId(), parent);
    }

    public final void loadAd(String posId, AdHost host) {
        // With no AdHost, the tracker's top Activity is used instead.
        Activity activity = host != null ? host.getActivity()
            : ActivityTracker.getInstance().getTopActivity();

        this.posId = posId;
        // Without an Activity nothing can be shown, so the failure is reported to the slot, or as
        // an event keyed by posId when no slot is set, and the ad is released at once.
        if (activity == null) {
            if (this.host != null) {
                this.host.reportFailure(
                    StringDecoder.decode(new byte[]{}, 120),
                    StringDecoder2.decode(new byte[]{}, 39),
                    "",
                    "");
            } else {
                AdSlot.reportEvent(StringDecoder2.decode(new byte[]{}, 41),
                    AdSlot.AdKeys.keyThree, this.posId);
            }
            destroy();
            return;
        }

        String startMessage = logPrefix + StringDecoder2.decode(new byte[]{}, 189) + this.posId;
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 153), startMessage);
        MMAdSplash splashAd = new MMAdSplash(activity, this.posId);

        MMAdConfig splashAdConfig = new MMAdConfig();
        // Requests portrait full-HD creatives, 1080 wide by 1920 high.
        splashAdConfig.imageHeight = 1920;
        splashAdConfig.imageWidth = 1080;
        splashAdConfig.supportDeeplink = true;
        // The SDK gets 6000 ms to deliver the splash before it times out.
        splashAdConfig.splashAdTimeOut = 6000; // time out in ms
        splashAdConfig.setSplashActivity(activity);
        container = new FrameLayout(activity);

        try {
            // A host places the container itself; without one, an optional full-size label view is
            // added and the container goes into a container obtained from AdManager.
            if (host != null) {
                host.addADView(container, StringDecoder2.decode(new byte[]{}, 127));
            }else {

                View adLabel = AppConfig.getInstance().createView(ActivityTracker.getInstance().getActivity(), false);
                if (adLabel != null) {
                    container.addView(adLabel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                AdManager.getManager().getContainer(StringDecoder.decode(new byte[]{}, 111)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // These two settings come after attaching, so if attaching throws, both are skipped
            // and the load still goes on.
            splashAdConfig.setSplashContainer(container);
            splashAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        String loadMessage = logPrefix + StringDecoder.decode(new byte[]{}, 34);
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 105), loadMessage);

        splashAd.load(splashAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdDismissed() {

                String message = logPrefix + StringDecoder2.decode(new byte[]{}, 93);
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 254), message);
                // Dismissal and skip both report a close and then release the ad.
                if (getHost(AdData.this) != null) {
                    getHost(AdData.this).reportClose();
                }

                destroyAd(AdData.this);
            }

            @Override
            public void onAdShow() {
                String message = logPrefix + StringDecoder.decode(new byte[]{}, 165);
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 141), message);
                // With a slot, one display counts as both a show and an exposure; without one, two
                // separate events are sent for the posId.
                if (getHost(AdData.this) != null) {
                    getHost(AdData.this).reportShow();
                    getHost(AdData.this).reportExpose();
                }else {
                    AdSlot.reportEvent(StringDecoder2.decode(new byte[]{}, 48),
                        AdSlot.AdKeys.keyTwo, getPosId(AdData.this));
                    AdSlot.reportEvent(StringDecoder2.decode(new byte[]{}, 250),
                        AdSlot.AdKeys.keyFour, getPosId(AdData.this));
                }
            }

            @Override
            public void onAdClicked() {

                String message = logPrefix + StringDecoder.decode(new byte[]{}, 163);
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 1), message);

                // A click goes to the slot when one is set, otherwise it is sent as an adState
                // event for the posId.
                if (getHost(AdData.this) != null) {
                    getHost(AdData.this).reportClick();
                }else {
                    AdSlot.reportEvent(StringDecoder.decode(new byte[]{}, 122),
                        AdSlot.AdKeys.adState, getPosId(AdData.this));
                }
            }

            @Override
            public void onAdSkip() {

                String message = logPrefix + StringDecoder2.decode(new byte[]{}, 117);
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 91), message);

                if (getHost(AdData.this) != null) {
                    getHost(AdData.this).reportClose();
                }

                destroyAd(AdData.this);
            }

            @Override
            public void onError(MMAdError error) {

                // The log line joins the SDK error code, the external code and the message after
                // the log prefix.
                String message = logPrefix + StringDecoder2.decode(new byte[]{}, 177) + error.errorCode
                    + StringDecoder.decode(new byte[]{}, 155) + error.externalErrorCode
                    + StringDecoder.decode(new byte[]{}, 213) + error.errorMessage;
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 151), message);

                if (getHost(AdData.this) != null) {
                    // The SDK error code is passed as its own argument, and the external code and
                    // message are joined into the last one.
                    getHost(AdData.this).reportFailure(StringDecoder2.decode(new byte[]{}, 228),
                        "",
                        String.valueOf(error.errorCode),
                        StringDecoder.decode(new byte[]{}, 243) + error.externalErrorCode
                            + StringDecoder.decode(new byte[]{}, 168) + error.errorMessage);
                }else {
                    AdSlot.reportEvent(StringDecoder.decode(new byte[]{}, 157),
                        AdSlot.AdKeys.keyThree, getPosId(AdData.this));
                }

                // release the ad after a failure
                destroyAd(AdData.this);
            }
        });
    }

    // for ad without host
    public void loadWithoutHost(AdSlot host) {
        this.host = host;
        // Passing null as the AdHost makes loadAd use the tracker's Activity and the AdManager
        // container.
        loadAd(host.getPosId(), null);
    }

    public final void destroy() {
        // With a slot, it is removed from AdManager2 by its ad id and then closed; without one,
        // only an event for the posId is sent.
        if (host != null) {
            AdManager2.getInstance().removeAd(host.getAdId());
            host.close();
        } else {
            AdSlot.reportEvent(StringDecoder.decode(new byte[]{}, 161),
                AdSlot.AdKeys.orientation, this.posId);
        }

        // The container is unregistered whether or not a slot was set.
        AdViewRegistry.unregister(container);
    }

    public void onReady(AdSlot adSlot) { }
}
