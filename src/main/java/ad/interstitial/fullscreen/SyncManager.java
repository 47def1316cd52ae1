/*
 * Routes ad slots to six per-format handlers held by one lazily created shared manager, and holds
 * work back until the ad SDK reports it is initialized. handleRequest, handleShow and processAd
 * each turn the slot type into an index with the same hash-then-equals table, then call a
 * different method on the handler picked for that index. Before initialization, reportEvent and
 * requestWhenReady park one slot in pendingSlot, and processAd queues slots in pendingSlots.
 * initSdk asks the SDK to initialize at most once per manager, and its success callback replays
 * pendingSlot through dispatchAd and each queued slot through processAd.
 */
package ad.interstitial.fullscreen;

import android.app.Activity;
import android.text.TextUtils;

import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;
import ad.core.util.debug.log.Logger2;
import ad.util.text.codec.strings.StringPool;
import ad.util.text.codec.strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SyncManager {
    /**
     * Holds the object getInstance creates on its first call and returns on later calls.
     */
    public static SyncManager instance;
    /**
     * Becomes true the first time initSdk reaches the SDK init call and is never cleared here, so
     * later initSdk calls do not start init again, even while the first is still running.
     */
    public boolean requested;
    /**
     * Holds one slot to dispatch after init succeeds; a second reportEvent or requestWhenReady
     * call before init replaces the earlier slot, so only the latest is dispatched.
     */
    public AdSlot pendingSlot;
    // Slots received before the SDK finished initializing, keyed by slot id
    public Map<String, AdSlot> pendingSlots = new HashMap<>();
    /**
     * The six handlers below are created once in the constructor; each dispatch method picks one
     * of them by slot type, and closeAll uses all of them.
     */
    public ErrorHandler bannerLoader;
    public AdCache cache;
    public AdController feedLoader;
    public AdData splashLoader;
    public RewardVideoManager rewardManager;
    public FullScreenAdManager fullScreenManager;

    /**
     * Creates each handler and calls one method on each right away, so every dispatch after
     * construction finds them set up; the isAvailable results are ignored, and splashLoader is
     * taken from AdData's shared instance rather than created here.
     */
    public SyncManager() {
        bannerLoader = new ErrorHandler();
        bannerLoader.init();

        cache = new AdCache();
        cache.init();

        feedLoader = new AdController();
        feedLoader.computeLayoutWidth();

        splashLoader = AdData.getInstance();

        rewardManager = new RewardVideoManager();
        rewardManager.isAvailable();

        fullScreenManager = new FullScreenAdManager();
        fullScreenManager.isAvailable();
    }

    /**
     * Builds the manager on the first call, which also runs the handler setup in the constructor,
     * and returns the stored object on later calls.
     */
    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * Dispatches a slot by type to a handler's request-side method; slot.getType() must not be
     * null, since hashCode is called on it.
     */
    public void handleRequest(AdSlot slot, AdHost host) {
        String type = slot.getType();
        // Map the slot type to a handler index: hash first, then exact match
        int index = -1;
        // Equal hash codes do not prove equal strings, so each case also calls equals; a type that
        // matches no case, or fails equals, leaves index at -1 and the second switch does nothing.
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringTable.decode(new byte[]{}, 126))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (type.equals(StringPool.decode(new byte[]{}, 102))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (type.equals(StringPool.decode(new byte[]{}, 253))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (type.equals(StringPool.decode(new byte[]{}, 30))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (type.equals(StringTable.decode(new byte[]{}, 240))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (type.equals(StringTable.decode(new byte[]{}, 161))) {
                    index = 5;
                }
                break;
            case 108417:
                if (type.equals(StringTable.decode(new byte[]{}, 225))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (type.equals(StringPool.decode(new byte[]{}, 132))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (type.equals(StringTable.decode(new byte[]{}, 213))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (type.equals(StringTable.decode(new byte[]{}, 21))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Indices 0, 1, 2 and 6 share feedLoader, and indices 4 and 9 both reach fullScreenManager
        // with the same call, differing only in the text they log.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedLoader.applyOptions(slot, host);
                break;
            case 3:
                bannerLoader.requestBanner(slot, host);
                break;
            // Logs the slot's type, id and name before handing it to fullScreenManager, the same
            // three fields logged for indices 7 and 9.
            case 4: {
                String message = StringPool.decode(new byte[]{}, 225) + type + StringPool.decode(new byte[]{}, 175) + slot.getId() + StringTable.decode(new byte[]{}, 89) + slot.getName();
                Logger2.log(StringPool.decode(new byte[]{}, 116), message);
                fullScreenManager.showAd(slot, host);
                break;
            }
            case 5:
                splashLoader.load(slot, host);
                break;
            case 7: {
                String message = StringPool.decode(new byte[]{}, 106) + type + StringPool.decode(new byte[]{}, 203) + slot.getId() + StringTable.decode(new byte[]{}, 245) + slot.getName();
                Logger2.log(StringTable.decode(new byte[]{}, 191), message);
                rewardManager.showAd(slot, host);
                break;
            }
            case 8:
                cache.cache(slot, host);
                break;
            case 9: {
                String message = StringTable.decode(new byte[]{}, 113) + type + StringPool.decode(new byte[]{}, 229) + slot.getId() + StringPool.decode(new byte[]{}, 240) + slot.getName();
                Logger2.log(StringPool.decode(new byte[]{}, 222), message);
                fullScreenManager.showAd(slot, host);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Logs the slot type, then maps it with the same ten-entry table as handleRequest and calls
     * each handler's second method.
     */
    public void handleShow(AdSlot slot) {
        String type = slot.getType();
        String message = StringTable.decode(new byte[]{}, 167) + type;
        Logger2.log(StringTable.decode(new byte[]{}, 244), message);
        int index = -1;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringTable.decode(new byte[]{}, 54))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (type.equals(StringPool.decode(new byte[]{}, 141))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (type.equals(StringPool.decode(new byte[]{}, 63))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (type.equals(StringTable.decode(new byte[]{}, 233))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (type.equals(StringTable.decode(new byte[]{}, 47))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (type.equals(StringPool.decode(new byte[]{}, 166))) {
                    index = 5;
                }
                break;
            case 108417:
                if (type.equals(StringPool.decode(new byte[]{}, 202))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (type.equals(StringPool.decode(new byte[]{}, 138))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (type.equals(StringPool.decode(new byte[]{}, 175))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (type.equals(StringPool.decode(new byte[]{}, 159))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // The grouping matches handleRequest: feedLoader for 0, 1, 2 and 6, fullScreenManager for
        // both 4 and 9, and nothing for unknown types.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedLoader.reloadAd(slot);
                break;
            case 3:
                bannerLoader.queueSlot(slot);
                break;
            case 4:
                fullScreenManager.destroyAd(slot);
                break;
            // splashLoader.destroy takes no slot, so here the slot only selects this branch.
            case 5:
                splashLoader.destroy();
                break;
            case 7:
                rewardManager.destroyAd(slot);
                break;
            case 8:
                cache.fetch(slot);
                break;
            case 9:
                fullScreenManager.destroyAd(slot);
                break;
            default:
                break;
        }
    }

    public void bindActivity(Activity activity) {
    }

    /**
     * Wraps the four arguments plus two fixed entries in a map and builds a slot from it; before
     * SDK init it stores that slot as pendingSlot and starts init with appId and position,
     * otherwise it dispatches at once.
     */
    public void reportEvent(String eventName, String appId, String appKey, String position) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringTable.decode(new byte[]{}, 174), eventName);
        map.put(StringTable.decode(new byte[]{}, 32), appId);
        map.put(StringPool.decode(new byte[]{}, 188), appKey);
        map.put(StringPool.decode(new byte[]{}, 97), position);
        map.put(StringPool.decode(new byte[]{}, 210), StringPool.decode(new byte[]{}, 27));
        map.put(StringTable.decode(new byte[]{}, 84), StringTable.decode(new byte[]{}, 133));
        AdSlot slot = new AdSlot(map);
        // The check runs on every call, so once init has succeeded the slot goes straight to
        // dispatchAd with no waiting.
        if (!AdSdkManager.getInstance().isInitialized()) {
            pendingSlot = slot;
            initSdk(appId, position);
            return;
        }
        dispatchAd(slot, position);
    }

    /**
     * Uses only the first argument as the app id, so at least one must be passed or the array
     * access throws; position is null, so a slot replayed by this init is dispatched with a null
     * position. Returns true whether or not init starts or succeeds.
     */
    public boolean initWith(String... params) {
        initSdk(params[0], null);
        return true;
    }

    /**
     * Sends the slot to splashLoader when position equals one fixed string and to feedLoader
     * otherwise; TextUtils.equals accepts null on either side without throwing.
     */
    public final void dispatchAd(AdSlot slot, String position) {
        if (TextUtils.equals(position, StringPool.decode(new byte[]{}, 72))) {
            splashLoader.loadWithoutHost(slot);
        } else {
            feedLoader.retryLoad(slot);
        }
    }

    /**
     * Before SDK init the slot is stored in pendingSlots under its id as a string, so a later slot
     * with the same id replaces the earlier one and only the last is replayed; the method returns
     * before logging.
     */
    public void processAd(AdSlot slot) {
        String type = slot.getType();
        if (!AdSdkManager.getInstance().isInitialized()) {
            pendingSlots.put("" + slot.getId(), slot);
            return;
        }
        // The logged count is the queue size at this moment, which stays nonzero while initSdk's
        // callback is replaying the queue through this method.
        String s = StringPool.decode(new byte[]{}, 70) + type + StringPool.decode(new byte[]{}, 31) + slot.getId() + StringTable.decode(new byte[]{}, 159) + pendingSlots.size();
        Logger2.log(StringTable.decode(new byte[]{}, 46), s);
        int index = -1;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringPool.decode(new byte[]{}, 89))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (type.equals(StringTable.decode(new byte[]{}, 10))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (type.equals(StringPool.decode(new byte[]{}, 30))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (type.equals(StringTable.decode(new byte[]{}, 202))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (type.equals(StringPool.decode(new byte[]{}, 5))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (type.equals(StringPool.decode(new byte[]{}, 106))) {
                    index = 5;
                }
                break;
            case 108417:
                if (type.equals(StringTable.decode(new byte[]{}, 153))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (type.equals(StringTable.decode(new byte[]{}, 249))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (type.equals(StringPool.decode(new byte[]{}, 198))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (type.equals(StringPool.decode(new byte[]{}, 248))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Same index-to-handler grouping as the other two dispatch methods, using each handler's
        // third method.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedLoader.loadIfSupported(slot);
                break;
            case 3:
                bannerLoader.releaseSlot(slot);
                break;
            case 4: {
                String message = StringTable.decode(new byte[]{}, 243) + type + StringPool.decode(new byte[]{}, 160) + slot.getId() + StringPool.decode(new byte[]{}, 231) + slot.getName();
                Logger2.log(StringTable.decode(new byte[]{}, 197), message);
                fullScreenManager.loadAd(slot);
                break;
            }
            case 5:
                splashLoader.onReady(slot);
                break;
            case 7: {
                String message = StringPool.decode(new byte[]{}, 156) + type + StringTable.decode(new byte[]{}, 158) + slot.getId() + StringTable.decode(new byte[]{}, 185) + slot.getName();
                Logger2.log(StringTable.decode(new byte[]{}, 229), message);
                rewardManager.loadAd(slot);
                break;
            }
            case 8:
                cache.prepare(slot);
                break;
            case 9: {
                String message = StringPool.decode(new byte[]{}, 57) + type + StringPool.decode(new byte[]{}, 39) + slot.getId() + StringPool.decode(new byte[]{}, 16) + slot.getName();
                Logger2.log(StringPool.decode(new byte[]{}, 115), message);
                fullScreenManager.loadAd(slot);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Passes the slot to every handler's removal method in a fixed order, without the type lookup
     * the other dispatch methods use.
     */
    public void closeAll(AdSlot slot) {
        bannerLoader.removeSlot(slot);
        cache.clear(slot);
        feedLoader.removeAd(slot);
        // Called with no slot, so splashLoader.destroy runs on every closeAll whatever slot is
        // passed.
        splashLoader.destroy();
        rewardManager.removeAd(slot);
        fullScreenManager.removeAd(slot);
    }

    // Starts SDK initialization once; on success replays the pending slot and queued slots
    public void initSdk(String appId, String position) {
        // Returns at once after init has succeeded, so calls after success do nothing.
        if (AdSdkManager.getInstance().isInitialized()) {
            return;
        }
        // Guards against a second init request while the first is pending; the callback captures
        // position from this first call, so pendingSlot is dispatched with it even if a later call
        // passed a different position.
        if (!requested) {
            requested = true;
            AdSdkManager.getInstance().init(appId, new AdSdkManager.InitCallback() {
                @Override
                public void onSuccess() {
                    String message = StringTable.decode(new byte[]{}, 28) + pendingSlots.size();
                    Logger2.log(StringTable.decode(new byte[]{}, 31), message);
                    // pendingSlot is not cleared after dispatch, so it stays set until a later
                    // call before init overwrites it.
                    if (pendingSlot != null) {
                        dispatchAd(pendingSlot, position);
                    }
                    // Each queued slot goes through processAd, which dispatches rather than
                    // re-queues only if isInitialized already returns true inside this callback;
                    // HashMap iteration leaves the replay order unspecified.
                    if (pendingSlots != null && pendingSlots.size() > 0) {
                        for (AdSlot next : pendingSlots.values()) {
                            processAd(next);
                        }
                        // Cleared after the loop rather than inside it, since removing entries
                        // from the map while iterating its values would throw
                        // ConcurrentModificationException.
                        pendingSlots.clear();
                    }
                }
            });
        }
    }

    /**
     * Same wait-or-dispatch rule as reportEvent, but for a slot the caller already built, whose
     * own app id starts init.
     */
    public void requestWhenReady(AdSlot slot, String position) {
        if (!AdSdkManager.getInstance().isInitialized()) {
            pendingSlot = slot;
            initSdk(slot.getAppId(), position);
            return;
        }
        dispatchAd(slot, position);
    }
}
