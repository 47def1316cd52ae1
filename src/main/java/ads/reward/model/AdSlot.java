/*
 * Slot object shared by loaders and hosts: a string map of configured values read through many
 * alias getters, plus per-session flags that guard its events. Loaders call load, then the
 * success, ready, shown, click, reward, error and close methods; each ends in post, which logs and
 * passes the event to the single static Listener. EVENT_RESULT goes out at most once per session,
 * as success on close or failure on error. Close happens at most once until load starts a new
 * session. Static helpers build throwaway slots to report events of ads that have no slot.
 */
package ads.reward.model;

import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.records.entry.TaggedArgs;

/**
 * One ad placement and its show session: the configured values of the slot (from the remote
 * XML config or the game's request) and the events of its load/show cycle, which go to the
 * {@link Listener} the host registers.
 */
public class AdSlot {
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_POS_ID = "posId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_NAME = "name";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_DISPATCH_TYPE = "dispatchType";
    public static final String KEY_VIEW_TYPE = "viewType";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PLATFORM = "platform";

    /**
     * State values: LOADING from construction or load(), CLOSED after the first reportClose.
     */
    public static final int LOADING = 1;
    public static final int CLOSED = 2;

    /**
     * Event codes handed to the Listener; EVENT_VIDEO carries its sub-event in status (see the
     * video methods).
     */
    public static final int EVENT_CLICK = 0;
    public static final int EVENT_LOADED = 1;
    public static final int EVENT_SHOWN = 2;
    public static final int EVENT_RESULT = 3;
    public static final int EVENT_CLOSED = 4;
    public static final int EVENT_REWARDED = 5;
    public static final int EVENT_READY = 6;
    public static final int EVENT_VIDEO = 7;

    /** Receives the slot's events; status is 0 for success and 1 for failure on EVENT_RESULT. */
    public interface Listener {
        void onAdEvent(AdSlot slot, int event, int status, String message);
    }

    public interface AdViewBinder {
        void onCallback();
    }

    /**
     * Kinds accepted by reportEvent: keyTwo shows, adState clicks, keyThree fails, orientation
     * closes, and keyFour only logs an exposure.
     */
    public enum AdKeys { keyTwo, keyThree, keyFour, adState, orientation }

    /**
     * Kinds passed to report and setPluginListener; in setPluginListener every kind other than
     * SHOW and CLICK closes.
     */
    public enum PluginListener { SHOW, CLICK, CLOSE, NATIVE_TYPE, BANNER_TYPE }

    private static final String TAG = "AdSlot";
    /**
     * One listener for all slots; while it is null, events are only logged.
     */
    private static Listener listener;

    /**
     * The given map itself is kept, not copied, so later changes by its owner show through; null
     * gives an empty map.
     */
    private final HashMap<String, String> params;
    private int state = LOADING;
    private boolean loaded;
    private boolean ready;
    private boolean shown;
    private boolean rewarded;
    /**
     * Set by the first result, success or failure, so the Listener sees exactly one EVENT_RESULT
     * per session.
     */
    private boolean resultSent;
    private String message = "";
    private AdViewBinder viewBinder;
    /**
     * Loaded ad object from onAdReady; load() leaves it in place, while clear() and flush() drop
     * it.
     */
    private Object adData;

    public AdSlot(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    /** An event of an ad shown without a slot (a host-less splash), by its placement id. */
    public static void reportEvent(String event, AdKeys key, String posId) {
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        // Each call builds a fresh slot, so the once-only guards of onShown and reportClose never
        // block a repeated event here.
        AdSlot slot = fromPosId(posId);
        slot.message = event;
        switch (key) {
            case keyTwo:
                slot.onShown();
                break;
            case adState:
                slot.onClicked();
                break;
            case keyThree:
                slot.report(event, "", "", "");
                break;
            case orientation:
                slot.reportClose();
                break;
            default:
                slot.reportExpose();
                break;
        }
    }

    public static void report(String type, PluginListener kind, String message) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_TYPE, type);
        AdSlot slot = new AdSlot(map);
        // With code "" the message becomes ":" plus message and a failed EVENT_RESULT is posted,
        // so message "x" gives ":x".
        slot.report(kind.name(), "", "", message);
    }

    public static void setPluginListener(String adType, PluginListener kind, String token) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_TYPE, adType);
        map.put(KEY_TOKEN, token);
        AdSlot slot = new AdSlot(map);
        // CLOSE, NATIVE_TYPE and BANNER_TYPE all end in reportClose.
        if (kind == PluginListener.SHOW) {
            slot.onShown();
        } else if (kind == PluginListener.CLICK) {
            slot.onClicked();
        } else {
            slot.reportClose();
        }
    }

    private static AdSlot fromPosId(String posId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_POS_ID, posId);
        return new AdSlot(map);
    }

    // ---- values ----

    public String getValue(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        // Missing keys give "" here, whereas getValue, getExtra and fetch give null.
        String v = params.get(key);
        return v == null ? "" : v;
    }

    public String getExtra(String key) {
        return params.get(key);
    }

    /**
     * Writes into the kept map, so the map the caller passed in changes too.
     */
    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public String fetch(String key) {
        return params.get(key);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public int getConfigInt(String key) {
        // Trims before parsing. A missing key, text such as "abc" or a value beyond int range
        // gives 0, so " 12 " is 12 and "99999999999" is 0.
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getId() {
        // 0 when the id key is missing or not a number, so getAdId then returns "0".
        return getConfigInt(KEY_ID);
    }

    public int getSlotId() {
        return getId();
    }

    public String getPosId() {
        return getString(KEY_POS_ID);
    }

    public String getPlacementId() {
        return getPosId();
    }

    public String getUnitId() {
        return getPosId();
    }

    public String getAdId() {
        return String.valueOf(getId());
    }

    public String getAdKey() {
        return getAdId();
    }

    public String getAppId() {
        return getString(KEY_APP_ID);
    }

    public String getName() {
        return getString(KEY_NAME);
    }

    public String getSlotName() {
        return getName();
    }

    public String getType() {
        return getString(KEY_TYPE);
    }

    public String getSlotType() {
        return getType();
    }

    public String getAdTypeName() {
        return getType();
    }

    public int getAdType() {
        return getConfigInt(KEY_AD_TYPE);
    }

    /**
     * Returns the string under whatever key is given, "" when missing.
     */
    public String getAdType(String key) {
        return getString(key);
    }

    public String getOpenType() {
        return getString(KEY_OPEN_TYPE);
    }

    public String getDispatchType() {
        return getString(KEY_DISPATCH_TYPE);
    }

    public int getViewType() {
        return getConfigInt(KEY_VIEW_TYPE);
    }

    public String getPlatform() {
        return getString(KEY_PLATFORM);
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public Object getAdData() {
        return adData;
    }

    public void update(AdSlot other) {
        // Copies every value of the other slot into this one, overwriting shared keys; flags and
        // state are left alone.
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    public void setViewBinder(AdViewBinder binder) {
        viewBinder = binder;
    }

    // ---- load ----

    public void load() {
        // Starts a new session by resetting state and flags, so shown, close and result can fire
        // again; params, adData and viewBinder are kept.
        state = LOADING;
        loaded = false;
        ready = false;
        shown = false;
        rewarded = false;
        resultSent = false;
        message = "";
    }

    public void onLoadSuccess() {
        loaded = true;
        // Posts with whatever message is current, which is empty right after load.
        post(EVENT_LOADED, 0);
    }

    public void markLoaded() {
        onLoadSuccess();
    }

    public void reportLoaded() {
        onLoadSuccess();
    }

    public void notifyLoaded() {
        onLoadSuccess();
    }

    public void onAdReady(Object data) {
        // Data is stored before the ready event, so the Listener can already read it through
        // getAdData.
        adData = data;
        prepareShow();
    }

    public void prepareShow() {
        ready = true;
        post(EVENT_READY, 0);
    }

    public void notifyRendered() {
        prepareShow();
    }

    public void notifyNoAd(String code, String msg) {
        // A no-fill counts as a failure: the Listener gets a failed EVENT_RESULT with message
        // code:msg.
        report("", "", code, msg);
    }

    // ---- show ----

    public void onShown() {
        // Once per session: duplicate show callbacks post nothing.
        if (shown) {
            return;
        }
        shown = true;
        post(EVENT_SHOWN, 0);
        // The EventBus post carries true and the slot name; reportClose posts the same with false,
        // but only for shown slots, so subscribers get matched pairs.
        EventBus.getDefault().post(new TaggedArgs(20, true, getName()));
    }

    public void notifyShown() {
        onShown();
    }

    public void reportShown() {
        onShown();
    }

    public void reportShow() {
        onShown();
    }

    public void reportExpose() {
        // Exposure is only logged; no event reaches the Listener.
        Log.d(TAG, "expose " + getPosId());
    }

    public void onClicked() {
        post(EVENT_CLICK, 0);
    }

    public void notifyClicked() {
        onClicked();
    }

    public void reportClick() {
        onClicked();
    }

    public void notifyRewarded() {
        // Not guarded: each call posts EVENT_REWARDED again.
        rewarded = true;
        post(EVENT_REWARDED, 0);
    }

    public void finishShow() {
        // Clears only ready; loaded and adData stay as they were.
        ready = false;
    }

    // ---- close ----

    public void reportClose() {
        // Once per session: a second close returns here, so EVENT_CLOSED fires once.
        if (state == CLOSED) {
            return;
        }
        state = CLOSED;
        // Sends success only when no result has gone out yet; after an error the failed result
        // stands and close sends none.
        sendResult(0);
        post(EVENT_CLOSED, 0);
        if (shown) {
            EventBus.getDefault().post(new TaggedArgs(20, false, getName()));
        }
        if (viewBinder != null) {
            // The binder is cleared before it runs, so it fires once and has to be set again for a
            // later session, since load() does not reset it.
            AdViewBinder binder = viewBinder;
            viewBinder = null;
            binder.onCallback();
        }
    }

    public void reportDismissed() {
        reportClose();
    }

    public void notifyFinished() {
        reportClose();
    }

    public void finish() {
        reportClose();
    }

    public void close() {
        reportClose();
    }

    /** Ends the show session: a shown ad counts as closed; one never shown ends silently. */
    public void release() {
        // A slot that was never shown stays open and sends no result or close event.
        if (shown) {
            reportClose();
        }
    }

    /** The loaded ad is taken for showing: the slot holds no loaded ad any more. */
    public void clear() {
        adData = null;
        loaded = false;
        ready = false;
    }

    public void flush() {
        // Drops only the ad object; unlike clear, loaded and ready keep their values.
        adData = null;
    }

    // ---- errors ----

    public void report(String stage, String info, String code, String msg) {
        // Code "204" with msg "no fill" gives message "204:no fill", and every later event carries
        // it until load resets it.
        message = code + ":" + msg;
        Log.w(TAG, "error " + getPosId() + " " + stage + " " + info + " " + message);
        // A failure does not close the slot: state stays, and a later reportClose still posts
        // EVENT_CLOSED but no second result.
        sendResult(1);
    }

    public void report(String code, String msg) {
        report("", "", code, msg);
    }

    public void reportError(String stage, String info, String code, String msg) {
        report(stage, info, code, msg);
    }

    public void reportError(String code, String msg) {
        report("", "", code, msg);
    }

    public void notifyError(String stage, String info, String code, String msg) {
        report(stage, info, code, msg);
    }

    public void reportFailure(String stage, String info, String code, String msg) {
        report(stage, info, code, msg);
    }

    public void reportLoadError(String stage, String info, String code, String msg) {
        report(stage, info, code, msg);
    }

    public void notifyLoadError(String stage, String info, String code, String msg) {
        report(stage, info, code, msg);
    }

    // ---- video ----

    public void onVideoStart() {
        // Video sub-events ride on EVENT_VIDEO with status 0 start, 1 pause, 2 resume, 3
        // completed, 4 loaded and 5 error.
        post(EVENT_VIDEO, 0);
    }

    public void onVideoPause() {
        post(EVENT_VIDEO, 1);
    }

    public void onVideoResume() {
        post(EVENT_VIDEO, 2);
    }

    public void onVideoCompleted() {
        post(EVENT_VIDEO, 3);
    }

    public void onVideoLoaded() {
        post(EVENT_VIDEO, 4);
    }

    public void onVideoError(int code, String msg) {
        // The message is set before posting, so the Listener sees code:msg with status 5; this is
        // not a result, so the slot stays open.
        message = code + ":" + msg;
        post(EVENT_VIDEO, 5);
    }

    private void sendResult(int status) {
        // The first result wins for the session; later calls post nothing.
        if (resultSent) {
            return;
        }
        resultSent = true;
        post(EVENT_RESULT, status);
    }

    private void post(int event, int status) {
        Log.d(TAG, "event " + event + " status " + status + " slot " + getId() + " " + getPosId());
        if (listener != null) {
            // The listener gets this slot and the current message, so it can read any value or
            // flag from it.
            listener.onAdEvent(this, event, status, message);
        }
    }

    @Override
    public String toString() {
        // The name when set, otherwise the text of the whole map.
        return TextUtils.isEmpty(getName()) ? params.toString() : getName();
    }
}
