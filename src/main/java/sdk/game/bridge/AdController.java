/*
 * Takes the game's calls through one lazily made instance and forwards each to a collaborator.
 * Results go back by posting TaggedArgs or JsonRecord objects on the default EventBus, not as
 * return values. initContext must run first: it stores the activity and application context, loads
 * SyncManager, which every config() read depends on, and starts tracking and the consent prompt.
 * Only after consent does startParts create the channel, ad host, slots and pay limit, so many
 * members test channel or activity for null. Ads share adSlots and pendingShows between openAd,
 * isAdReady and onAdEvent, and pay results are matched back to pay codes through payCodes.
 */
package sdk.game.bridge;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.app.sdk.bridge.SdkManager;
import com.device.DeviceInfo;
import com.e.social.SocialManager;
import com.melvodor.RealNameVerifier;
import com.pgrcuq.RemoteConfig;
import com.torvoria.bfs.AnalyticsHub;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ad.sdk.common.core.view.DimenUtil;
import adsdk.ad.nativead.pool.AdPoolManager;
import adsdk.ad.nativead.render.controller.NativeAdController;
import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;
import app.ads.sdk.wrapper.ActivityTracker;
import app.cache.sync2.PlayerConfig;
import app.core.cache.limit.AdCache;
import app.device.id.DeviceId;
import app.config.asset.storage.prefs.Preferences;
import app.config.assets.CutoutHelper;
import app.idcard.validation.IdCardValidator;
import app.records.entry.JsonRecord;
import app.records.entry.TaggedArgs;
import app.ui.toast.ToastUtils;
import app.ui.widget.text.model.BrowserLauncher;
import app.core.reflect.ads.update.dialog.AppUpdateDialog;
import app.version.VersionChecker;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import sdk.core.common.text.decode.ByteArrayDecoder;
import sdk.core.common.text.decode.StringDecoder;
import sdk.game.backend.GameBackend;
import sdk.game.common.app.settings.DimenUtils;
import sdk.game.common.app.store.SyncManager;
import sdk.game.common.base.config.ConfigHolder;
import sdk.game.common.base.util.StringDecoder2;
import sdk.privacy.AgreementState;

/**
 * The game activity's hub: every call the game makes through the activity lands here and is
 * handed to the part of the app that does it (channel plug-in for login, pay and exit, ads
 * dispatcher, analytics hub, social SDK, real-name check, in-app browser, the game's server).
 * Results go back to the activity as EventBus events ({@link TaggedArgs}), which sends them to Unity.
 */
public class AdController implements DefaultLifecycleObserver {
    private static final String TAG = "AdController";
    /**
     * Asset read by loadAdConfig through getAssetsFileData; a missing or unreadable asset gives an
     * empty string to parse.
     */
    private static final String AD_CONFIG = "ad_config.xml";
    /** The slot value naming the handler of the slot: video, plaque, plaqueVideo, banner, splash or native. */
    private static final String KEY_KIND = "kind";
    /**
     * Actions passed to route and compared with ==; for video, plaque and native, any value other
     * than LOAD or SHOW takes the close branch.
     */
    private static final int LOAD = 0;
    private static final int SHOW = 1;
    private static final int CLOSE = 2;

    /** Pay result codes the activity compares against (same hidden-string calls as the activity). */
    static final String PAY_SUCCESS = StringDecoder.decode(new byte[]{}, 60);
    /**
     * onPayResult sends PAY_SUCCESS when the order's error code is 0 and PAY_FAILED for every
     * other code.
     */
    static final String PAY_FAILED = ByteArrayDecoder.decode(new byte[]{}, 72);

    /**
     * login, getUserInfo and openWxCustomer each call onResult once, with the outcome and a JSON
     * or message string.
     */
    public interface EventListener {
        void onResult(boolean state, String msg);
    }

    /**
     * Set by setExitCallBack. applicationExit calls it before finishing the activity; openExitGame
     * calls it only while the channel is not logged in.
     */
    public interface AdListener {
        void onExit();
    }

    public interface SdkHandler {
    }

    /**
     * Created on the first getInstance call; the synchronized accessor keeps two threads from
     * creating two instances.
     */
    private static AdController instance;

    /**
     * Bound to the main looper, so delayed key changes and repeating notifications run on the UI
     * thread; onDestroy clears everything queued on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GameBackend backend = GameBackend.getInstance();
    private Activity activity;
    private Context context;
    /**
     * Null until consent leads to startParts, and null again after onDestroy. Many methods test it
     * to pick a fallback, and startParts uses it to run only once.
     */
    private SdkManager channel;
    private AdListener exitCallBack;
    /**
     * Replaced, not merged, by setDeeplinkParams; getLaunchOption serialises it, giving "{}" when
     * it is empty.
     */
    private HashMap<String, String> deeplinkParams = new HashMap<>();
    /**
     * Maps order id to the game's pay code. pay fills it and onPayResult empties it, so each
     * result carries the code the order was placed with.
     */
    private final HashMap<String, Integer> payCodes = new HashMap<>();
    /**
     * Maps slot name to slot, filled from the ad config asset and by slot() on demand; a later
     * slot with the same name replaces the earlier one.
     */
    private final HashMap<String, AdSlot> adSlots = new HashMap<>();
    /**
     * Positions whose show was asked for while no ad was ready; onAdEvent shows a slot when its
     * ready event arrives and it is still listed here.
     */
    private final HashMap<String, AdSlot> pendingShows = new HashMap<>();
    private AdHost adHost;
    private NativeAdController natives;
    /**
     * Null until startParts creates it; pay and onPayResult skip the limit while it is null.
     */
    private AdCache payLimit;
    /**
     * Read by getKeyEnable and changed by setKeyEnable, either at once or through pendingKey.
     */
    private boolean keyEnable = true;
    /**
     * The one delayed key change still queued, kept so that a newer setKeyEnable call can cancel
     * it.
     */
    private Runnable pendingKey;
    private int hideAdFlag;
    /**
     * Together with updateHidden, decides what getVerForNet sends: a forced update overrides a
     * hidden update window.
     */
    private boolean forceUpdate;
    private boolean updateHidden;
    /**
     * consumePayOrder contacts the server only while this is true.
     */
    private boolean consumeOrderSwitch;
    private boolean authForceClose;
    /**
     * Set by setAccountId and sent as the account for getAccountLevel; empty until set.
     */
    private String accountId = "";
    /**
     * Used as the notification channel name when set; otherwise the app label is used.
     */
    private String gameName = "";
    /**
     * Stored as the path of every pay order; setSceneName changes it.
     */
    private String sceneName = "";
    private String nodeInfo = "";
    private int domainType;
    /**
     * Words masked by wordFilter; each wordFilterUpdate rebuilds the list from scratch.
     */
    private final List<String> filterWords = new java.util.ArrayList<>();
    /**
     * Maps type to URL, set by setGameSystemUrl. getHostUrl prefers it over config, and gameSystem
     * uses its "game_system" entry as the request name.
     */
    private final HashMap<String, String> gameSystemUrls = new HashMap<>();

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    // ---- start and life cycle ----

    public void initContext(final Activity activity) {
        // Must be the first call: later methods read activity and context, and nearly every
        // accessor assumes context is set.
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // Loaded before anything else because config(), isKey and isHideUpdate all read
        // SyncManager's values.
        SyncManager.getDefault().load(context);
        updateHidden = DimenUtils.getDefault().isHideUpdate();
        // Each part runs inside start, so a part that throws is logged and the remaining parts
        // still start.
        start("activity tracker", () -> ActivityTracker.getInstance().init(activity));
        start("storage", () -> Preferences.init(context));
        start("device", () -> DeviceInfo.init(context));
        // channel is still null at this point, so getAppid falls back to the "app_id" config
        // value.
        start("tracking", () -> OneTrack.init(context, new Configuration.Builder().setAppId(getAppid())
                .setChannel(getChannel()).setServerUrl(config("track_config_url"))
                .setUploadUrl(config("track_upload_url")).setKeyUrl(config("track_key_url")).build()));
        // Values for the manifest keys go to RemoteConfig first and the server's remote_config
        // reply second; a reply body that is not a JSON object gives an empty map.
        start("remote config", () -> {
            RemoteConfig.update(configMap());
            RemoteConfig.update(jsonMap(backend.request("remote_config").body));
        });
        // Static hooks: analytics events raised elsewhere reach AnalyticsHub, and configuration
        // changes reach SocialManager while an activity is held.
        app.sdk.base.support.report.ConfigHolder.reporter = AnalyticsHub.getInstance()::event;
        ConfigHolder.callback = () -> {
            if (this.activity != null) {
                SocialManager.getInstance().activityOnConfigurationChanged(this.activity, this.activity.getResources().getConfiguration());
            }
        };
        // Consent gates the rest: keyOne posts startParts to the main thread, and a rejection ends
        // the process through applicationExit.
        start("privacy", () -> AgreementState.getHolder(activity).start(activity, new AgreementState.Callback() {
            @Override
            public void keyOne() {
                mainHandler.post(AdController.this::startParts);
            }

            @Override
            public void onRejected() {
                applicationExit();
            }
        }));
    }

    /** Starts the parts that need the user's consent: channel plug-in, ads, real-name check, float window. */
    private void startParts() {
        // Copied to a local so every part below sees the same activity. The channel check means a
        // repeated consent callback starts nothing twice.
        final Activity activity = this.activity;
        if (activity == null || channel != null) {
            return;
        }
        start("channel", () -> {
            channel = new SdkManager();
            // Pay results from the channel go to onPayResult, which matches them to payCodes by
            // order id.
            channel.setCallback(this::onPayResult);
            channel.canLoad(activity);
        });
        start("ads", () -> {
            adHost = new AdHost(activity);
            // The listener is static on AdSlot, so events of every slot, including ones slot()
            // creates later, reach onAdEvent.
            AdSlot.setListener(this::onAdEvent);
            natives = new NativeAdController();
            // Slots are read before the dispatcher is initialised with adAppId, which comes from
            // config or falls back to the app id.
            loadAdConfig();
            ads().bindActivity(activity);
            ads().initWith(adAppId());
        });
        start("real-name", () -> {
            core.sdk.base.util.ui.DialogRegistry.authDialog = new core.sdk.base.util.ui.dialog.DimenUtils(activity);
            new RealNameVerifier().init(activity);
        });
        start("pay limit", () -> {
            payLimit = new AdCache();
            payLimit.init("pay_limit");
        });
        start("update", () -> {
            AppUpdateDialog.getInstance().show(activity);
            if (VersionChecker.hasChanged(activity)) {
                VersionChecker.saveVersion(activity);
            }
        });
    }

    /**
     * Flattens a JSON object into a string map through getString, so numbers and booleans become
     * text; for example, {"price":6} gives price -> "6". Input that is not a JSON object is logged
     * and gives an empty map.
     */
    private static HashMap<String, String> jsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad config: " + e);
        }
        return map;
    }

    /**
     * Catches Throwable, not just Exception, so errors such as a missing class in one part still
     * leave the other parts running.
     */
    private void start(String part, Runnable job) {
        try {
            job.run();
        } catch (Throwable e) {
            Log.w(TAG, part + " not started: " + e);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Lifecycle calls reach the channel only once it exists; before consent they do nothing.
        if (channel != null) {
            channel.onActivityStart(activity);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (channel != null) {
            channel.onActivityResume(activity);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (channel != null) {
            channel.onActivityPause(activity);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (channel != null) {
            channel.onActivityStop(activity);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (channel != null) {
            // The channel is told first and then dropped; clearing activity afterwards makes later
            // calls take their no-activity branches.
            channel.onActivityDestroy(activity);
            channel = null;
        }
        // A null token removes every callback and message on this handler, which cancels pending
        // key changes and repeating notifications.
        mainHandler.removeCallbacksAndMessages(null);
        pendingKey = null;
        owner.getLifecycle().removeObserver(this);
        activity = null;
    }

    /** Keeps the game full screen whenever its window gets the focus back. */
    public void onWindowFocusChanged(boolean hasFocus) {
        // Immersive sticky hides the bars and keeps the layout stable; setting it again on each
        // focus gain restores it after a dialog or another app has had the window.
        if (hasFocus && activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        // Copies the map, so later changes by the caller do not reach getLaunchOption.
        deeplinkParams = new HashMap<>(params);
    }

    public String getLaunchOption() {
        // For example, {id=7} gives {"id":"7"}, and no parameters give {}.
        return new JSONObject(deeplinkParams).toString();
    }

    // ---- keys ----

    public boolean isKey() {
        // Only the exact text "false" disables keys; a missing value or any other text counts as
        // enabled.
        return !"false".equals(SyncManager.getDefault().getString("key_enable"));
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    /** Sets whether key events reach the game, at once or after delayMillis. */
    public void setKeyEnable(final boolean enable, int delayMillis) {
        // Any queued change is cancelled first, so the latest call wins even when it applies at
        // once.
        if (pendingKey != null) {
            mainHandler.removeCallbacks(pendingKey);
            pendingKey = null;
        }
        // A zero or negative delay applies at once. For example, (false, 0) followed by (true,
        // 500) leaves keys off for 500 ms, then turns them on.
        if (delayMillis <= 0) {
            keyEnable = enable;
            return;
        }
        pendingKey = () -> {
            // Clearing pendingKey before applying the change lets a later call see that nothing is
            // queued.
            pendingKey = null;
            keyEnable = enable;
        };
        mainHandler.postDelayed(pendingKey, delayMillis);
    }

    // ---- exit ----

    public void setExitCallBack(AdListener listener) {
        exitCallBack = listener;
    }

    public boolean isSupportExit() {
        // Exit is offered only once the channel exists, that is, after consent.
        return channel != null;
    }

    /** Leaves the game at once: the game is told, the activity closes and the process ends. */
    public void applicationExit() {
        // The game hears of the exit before the activity finishes; killProcess ends the process,
        // so nothing runs after it.
        if (exitCallBack != null) {
            exitCallBack.onExit();
        }
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Leaves the game through the channel's exit flow (its confirm dialog when signed in). */
    public void openExitGame() {
        if (channel == null) {
            applicationExit();
            return;
        }
        // The game is told of the exit here only while the channel is not logged in, before the
        // channel's exit callback runs.
        if (exitCallBack != null && !channel.loggedIn) {
            exitCallBack.onExit();
        }
        channel.exitCallback.run();
    }

    // ---- cutout ----

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // False when there is no activity, so calls after onDestroy report no cutout.
        return activity != null && CutoutHelper.hasDisplayCutout(activity);
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        if (activity == null) {
            return "";
        }
        Rect safe = CutoutHelper.getSafeFrame(activity);
        // Sent as left,top,right,bottom, for example "0,80,1080,2340"; empty when there is no
        // activity.
        return safe.left + "," + safe.top + "," + safe.right + "," + safe.bottom;
    }

    // ---- config and device ----

    private String config(String key) {
        // A missing key reads as empty text, never null, so callers can concatenate or parse the
        // result without a null check.
        String value = SyncManager.getDefault().getString(key);
        return value == null ? "" : value;
    }

    public String getConfigValue(String key) {
        return config(key);
    }

    public String getConfigVigameValue(String key) {
        // Reads RemoteConfig, which initContext fed from the manifest keys and the server's
        // remote_config reply; null becomes empty text.
        String value = RemoteConfig.getValue(key);
        return value == null ? "" : value;
    }

    public String getCustomSwitch(String key) {
        return config(key);
    }

    public boolean getAuditSwitch() {
        // parseBoolean gives true only for "true", in any case; an empty or missing value gives
        // false.
        return Boolean.parseBoolean(config("audit_switch"));
    }

    public String getRedPacketSwitch() {
        return config("red_packet_switch");
    }

    public int getGiftCtrlFlagUse(int flag) {
        // The "0" prefix makes an empty value parse as 0: "" becomes "0" and "12" becomes "012",
        // which is 12. Text that is not digits, or a leading minus, still throws
        // NumberFormatException.
        return Integer.parseInt("0" + config("gift_ctrl_flag_" + flag).trim());
    }

    public String nativeGetConfigString() {
        // Each manifest meta-data key maps to its SyncManager value, so a key with no value there
        // shows as an empty string.
        return new JSONObject(configMap()).toString();
    }

    private Map<String, String> configMap() {
        HashMap<String, String> map = new HashMap<>();
        // No context (before initContext) or no meta-data gives an empty map.
        if (context != null && context.getApplicationInfo().metaData != null) {
            for (String key : context.getApplicationInfo().metaData.keySet()) {
                map.put(key, config(key));
            }
        }
        return map;
    }

    public String getXyxConfigString() {
        return config("xyx_config");
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(String info) {
        nodeInfo = info == null ? "" : info;
        // The info is stored before tag 18 is posted, so a reader reacting to the event sees the
        // new value.
        EventBus.getDefault().post(new TaggedArgs(18));
    }

    public String getTasksActvitys() {
        return config("tasks_activities");
    }

    public String getHostUrl(String urlType, String urlKey) {
        String url = gameSystemUrls.get(urlType);
        // A URL set through setGameSystemUrl for urlType wins; otherwise the config value under
        // urlKey is returned.
        return url != null ? url : config(urlKey);
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    public String getAssetsFileData(String filename) {
        // Reads the asset in 4 KB chunks and decodes it as UTF-8. A missing asset, a null context
        // or any read error gives empty text.
        try (InputStream in = context.getAssets().open(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream and never 0 for a non-empty buffer, so the loop
            // stops only at the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isExistModule(String module) {
        try {
            // Loads and initialises the named class; any failure, including errors not derived
            // from Exception, counts as the module being absent.
            Class.forName(module);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void getBlackConfig(String type) {
        // The black, game and xyx config requests all answer through gameParam, as tag 4 with the
        // reply body and status.
        gameParam(backend.request("black_config", type));
    }

    public void initGameConfig(int alogin) {
        gameParam(backend.request("game_config", alogin));
    }

    public void requestXyxConfig(String jsonData) {
        gameParam(backend.request("xyx_config", jsonData));
    }

    public void setGameName(String name) {
        gameName = name;
    }

    public void setSceneName(String name) {
        sceneName = name;
        // The name is stored before tag 9 is posted, and it also becomes the path of later pay
        // orders.
        EventBus.getDefault().post(new TaggedArgs(9));
    }

    public void setDebug(boolean isDebug) {
        // setDebug and setLogFlag set the same Logger2 flag.
        com.xiaomi.onetrack.util.Logger2.DEBUG = isDebug;
    }

    public void setLogFlag(boolean flag) {
        com.xiaomi.onetrack.util.Logger2.DEBUG = flag;
    }

    public String getAppid() {
        // The channel's values win once the channel exists and they are non-empty; before consent
        // the config values are used, so the answer can change after startParts.
        return channel != null && !TextUtils.isEmpty(channel.appId) ? channel.appId : config("app_id");
    }

    public String getAppKey() {
        return channel != null && !TextUtils.isEmpty(channel.appKey) ? channel.appKey : config("app_key");
    }

    public String getAppName() {
        // Uses the application context, so it needs no activity but does need initContext to have
        // run.
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    public String getPkgName() {
        return context.getPackageName();
    }

    public String getPrjid() {
        return config("prj_id");
    }

    public String getChannel() {
        return config("channel");
    }

    public String getBuyChannel() {
        return config("buy_channel");
    }

    public String getBuyUserId() {
        return config("buy_user_id");
    }

    public String getLsn() {
        return config("lsn");
    }

    public int getMarketType() {
        // Same "0" prefix rule as getGiftCtrlFlagUse: an empty value gives 0.
        return Integer.parseInt("0" + config("market_type").trim());
    }

    public String getVerName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getSignature() {
        try {
            // GET_SIGNATURES lists the signing certificates; only the first one is hashed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            StringBuilder sb = new StringBuilder();
            // MD5 of the certificate bytes, written as two lowercase hex digits per byte for 32
            // characters in all; any failure gives empty text.
            for (byte b : MessageDigest.getInstance("MD5").digest(signature.toByteArray())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getOaid() {
        String oaid = DeviceInfo.getOaid();
        return oaid == null ? "" : oaid;
    }

    public String getDnid() {
        // Returns the same id as getUuid.
        return getUuid();
    }

    /** The device id that {@link DeviceId} keeps, made from the device's ids when none is kept yet. */
    public String getUuid() {
        DeviceId id = DeviceId.getInstance();
        // An id is generated only when none is kept, so repeated calls return the same value for
        // as long as DeviceId keeps it.
        if (TextUtils.isEmpty(id.fetchDeviceId())) {
            id.generateDeviceId();
        }
        return id.deviceId;
    }

    private boolean granted(String permission) {
        // Checks this process's pid and uid, which works from the application context without an
        // activity.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public String getImei() {
        // From Android Q ordinary apps cannot read this hardware id, so the call is skipped there,
        // as it is without READ_PHONE_STATE; any exception also gives empty text.
        if (!granted(Manifest.permission.READ_PHONE_STATE) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        // Same rule as getImei: the call is skipped without the permission or from Android Q, and
        // null or an exception gives empty text.
        if (!granted(Manifest.permission.READ_PHONE_STATE) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public String getIp() {
        try {
            // Returns the first non-loopback IPv4 address in the order interfaces and addresses
            // are listed. IPv6 addresses are skipped, and no match or an error gives empty text.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public String getCity() {
        GameBackend.Reply reply = backend.request("city");
        // Status 0 means the body is the city; any other status gives empty text.
        return reply.status == 0 ? reply.body : "";
    }

    public String getWifiSSID() {
        String ssid = DeviceInfo.getWifiSsid();
        return ssid == null ? "" : ssid;
    }

    /** 0 no network, 1 Wi-Fi, 2 mobile, 3 another kind. */
    public int getNetState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, gives 3.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public int getCurBatteryLev() {
        return DeviceInfo.getBatteryLevel();
    }

    public int getMusicVolume() {
        return DeviceInfo.getMusicVolume();
    }

    public String getOpenGLVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the GL ES version as text, for example "3.2", or empty when the service is
        // unavailable.
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public int getIsHarmonyOs() {
        try {
            // The class is looked up by reflection so the code runs on devices that lack it. Any
            // failure, or a brand other than "harmony", gives 0.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public long getElapsedRealtime() {
        // Milliseconds since boot, including deep sleep, so the value keeps counting while the
        // device sleeps.
        return SystemClock.elapsedRealtime();
    }

    // ---- permissions ----

    /** Asks for the comma-separated permissions; the answer reaches the game from onRequestPermissionsResult. */
    public void requestPermissions(String permissions) {
        if (activity == null || TextUtils.isEmpty(permissions)) {
            return;
        }
        // Spaces around names are trimmed: "a, b" becomes "a" and "b".
        String[] list = permissions.split(",");
        for (int i = 0; i < list.length; i++) {
            list[i] = list[i].trim();
        }
        // Before Android M permissions are granted at install, so nothing is requested; request
        // code 1 is what the activity receives back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(list, 1);
        }
    }

    public boolean grantedPermission(String permissionName) {
        return granted(permissionName);
    }

    // ---- web, market, UI ----

    private boolean startView(Uri uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        // The activity is preferred; when only the application context is available, the intent
        // needs a new task to start.
        Context host = activity != null ? activity : context;
        if (!(host instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            host.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + uri);
            return false;
        }
    }

    public void openUrl(String url) {
        startView(Uri.parse(url), null);
    }

    public void openInnerUrl(String url) {
        // Opens the URL in the in-app browser, whereas openUrl hands it to whatever app claims it.
        BrowserLauncher.instance().open(activity, url, "", "");
    }

    public void openActivityWeb(String url, String title) {
        BrowserLauncher.instance().launch(activity, url, title);
    }

    public void openDialogWeb(String url, String title) {
        BrowserLauncher.instance().open(activity, url, title, "");
    }

    public void OpenWebGLGame(String gamecode) {
        // The game code is appended to the configured webgl_url without any encoding.
        BrowserLauncher.instance().open(activity, config("webgl_url") + gamecode, "", "");
    }

    public int openDeepLink(String params) {
        // Returns 1 when an app took the link, and 0 when the text is empty or no app handles it.
        if (TextUtils.isEmpty(params)) {
            return 0;
        }
        return startView(Uri.parse(params.trim()), null) ? 1 : 0;
    }

    public void openMarket(String pkgName) {
        // A market: URI opens the store app; with none installed, startView returns false and
        // nothing happens.
        startView(Uri.parse("market://details?id=" + pkgName), null);
    }

    public void openMarketPlus(String cmd, String pkg) {
        // When pkg is given, it limits the intent to that app.
        startView(Uri.parse(cmd), pkg);
    }

    public void openAppraise() {
        openMarket(context.getPackageName());
    }

    public void downloadApp(String jsonData) {
        AppUpdateDialog.getInstance().downloadApp(activity, jsonData);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(context, msg);
    }

    public void shockPhone() {
        // Vibrates for 100 ms.
        shockPhoneTime(100);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Skipped on devices without a vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(time);
        }
    }

    public boolean openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Started from the activity when one is held; otherwise from the application context in a
        // new task.
        Context host = activity != null ? activity : context;
        if (!(host instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            host.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Posts a local notification after delayMillis, then again every repeatIntervalMillis when that is positive. */
    public void notifyNotification(final int notifyId, final String title, long delayMillis, final int repeatIntervalMillis, final Map<String, String> extras) {
        // The same Runnable reposts itself, so a repeating notification keeps firing until
        // onDestroy clears the handler. A negative delay is treated as 0.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder;
                // From Android O a notification needs a channel; creating the "game" channel again
                // each time is allowed and only updates its name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String name = TextUtils.isEmpty(gameName) ? getAppName() : gameName;
                    nm.createNotificationChannel(new NotificationChannel("game", name, NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(context, "game");
                } else {
                    builder = new Notification.Builder(context);
                }
                String text = extras == null ? null : extras.get("content");
                // Falls back to a system icon when the app has none, because a notification
                // without a small icon is rejected.
                builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                        .setContentTitle(title).setContentText(text).setAutoCancel(true);
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    // notifyId is the request code, so each notification keeps its own launch
                    // intent; the immutable flag is set wherever the platform supports it.
                    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
                    builder.setContentIntent(PendingIntent.getActivity(context, notifyId, launch, flags));
                }
                // Posting under an existing notifyId replaces that notification instead of adding
                // another.
                nm.notify(notifyId, builder.build());
                if (repeatIntervalMillis > 0) {
                    mainHandler.postDelayed(this, repeatIntervalMillis);
                }
            }
        }, Math.max(0, delayMillis));
    }

    // ---- redeem codes (game server) ----

    public boolean CDKeyIsSupport() {
        // Status 0 means redeem codes are supported; redeemEnable asks the same question.
        return backend.request("cdkey_support").status == 0;
    }

    public boolean redeemEnable() {
        return CDKeyIsSupport();
    }

    public void useCDKey(String code) {
        GameBackend.Reply reply = backend.request("cdkey_use", code);
        // Tag 14 carries the status as text, then the reply code and the body; getDhmInfo answers
        // the same way.
        EventBus.getDefault().post(new TaggedArgs(14, String.valueOf(reply.status), reply.code, reply.body));
    }

    public void getDhmInfo(String jsonData) {
        GameBackend.Reply reply = backend.request("cdkey_info", jsonData);
        EventBus.getDefault().post(new TaggedArgs(14, String.valueOf(reply.status), reply.code, reply.body));
    }

    // ---- analytics ----

    public void bonus(double coins, int orderid) {
        AnalyticsHub.getInstance().bonus(coins, orderid);
    }

    public void bonus(String orderID, int currencyNum, double usePrice, int payType) {
        AnalyticsHub.getInstance().bonus(orderID, currencyNum, usePrice, payType);
    }

    public void buy(String item, int itemNum, double price) {
        AnalyticsHub.getInstance().buy(item, itemNum, price);
    }

    public void use(String item, int itemNum, double price) {
        AnalyticsHub.getInstance().use(item, itemNum, price);
    }

    public void TJPay(double cash, double coin, int payType) {
        AnalyticsHub.getInstance().pay(cash, coin, payType);
    }

    public void TJPayAndBuy(double cash, String item, int itemNum, double price, int payType) {
        AnalyticsHub.getInstance().pay(cash, item, itemNum, price, payType);
    }

    public void reportPayResult(String transactionId, int defaultPayType, int cash, int payType) {
        // The numbers are sent as text in a single pay_charge event.
        HashMap<String, String> map = new HashMap<>();
        map.put("transaction_id", transactionId);
        map.put("default_pay_type", String.valueOf(defaultPayType));
        map.put("cash", String.valueOf(cash));
        map.put("pay_type", String.valueOf(payType));
        AnalyticsHub.getInstance().event(context, "pay_charge", map);
    }

    public void TJChargeResult(String result) {
        AnalyticsHub.getInstance().event(context, "charge_result", result);
    }

    public void TJCustomEvent(String event) {
        AnalyticsHub.getInstance().event(context, event);
    }

    public void TJCustomEvent(String event, String label) {
        AnalyticsHub.getInstance().event(context, event, label);
    }

    public void TJCustomEvent(String event, Map<String, String> extras) {
        AnalyticsHub.getInstance().event(context, event, new HashMap<>(extras));
    }

    public void TJEventValue(String event, Map<String, String> extras, int duration) {
        AnalyticsHub.getInstance().eventValue(context, event, new HashMap<>(extras), duration);
    }

    public void profileSignIn(String accountType, String accountId) {
        AnalyticsHub.getInstance().profileSignIn(accountType, accountId);
    }

    public void profileSignOff() {
        AnalyticsHub.getInstance().profileSignOff();
    }

    public void startLevel(String level) {
        AnalyticsHub.getInstance().startLevel(level);
    }

    public void finishLevel(String level, String result) {
        AnalyticsHub.getInstance().finishLevel(level, result);
    }

    public void failLevel(String level, String result) {
        AnalyticsHub.getInstance().failLevel(level, result);
    }

    public void onPageStart(String pageName) {
        AnalyticsHub.getInstance().onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        AnalyticsHub.getInstance().onPageEnd(pageName);
    }

    public void setTjParameter(String jsonData) {
        AnalyticsHub.getInstance().trackCustomParameter(jsonData);
    }

    public void setTrackArtifact(String jsonData) {
        AnalyticsHub.getInstance().trackCustomParameter(jsonData);
    }

    public void setCommonParameter(String jsonData) {
        // Values keep their JSON types (numbers, booleans, nested objects), unlike jsonMap;
        // invalid JSON is logged and nothing is sent.
        try {
            JSONObject json = new JSONObject(jsonData);
            HashMap<String, Object> map = new HashMap<>();
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.get(key));
            }
            AnalyticsHub.getInstance().trackCommonParameter(map);
        } catch (JSONException e) {
            Log.w(TAG, "setCommonParameter: " + e);
        }
    }

    public void reportAbTestAction(String action) {
        AnalyticsHub.getInstance().event(context, "ab_test_action", action);
    }

    public void reportBalance(int balance, int channelId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("balance", String.valueOf(balance));
        map.put("channel", String.valueOf(channelId));
        AnalyticsHub.getInstance().event(context, "balance", map);
    }

    public void reportIntegral(String data) {
        AnalyticsHub.getInstance().event(context, "integral", data);
    }

    public void setALiYunUpData(String jsonData) {
        AnalyticsHub.getInstance().event(context, "aliyun_up_data", jsonData);
    }

    public void kafkaReport(int uid, String jsonData) {
        GameBackend.Reply reply = backend.request("kafka_report", uid, jsonData);
        // Tag 23 carries the status twice, as text and as a number, followed by the body;
        // reportUserData and getReportUserData answer the same way.
        EventBus.getDefault().post(new TaggedArgs(23, String.valueOf(reply.status), reply.status, reply.body));
    }

    public void exposure(String exposure, String title) {
        AnalyticsHub.getInstance().event(context, exposure, title);
    }

    public void xyxAdClickExposure(boolean isXyx, String nodeId) {
        // isXyx true reports a click and false an exposure, both with the node id as the label.
        AnalyticsHub.getInstance().event(context, isXyx ? "xyx_click" : "xyx_exposure", nodeId);
    }

    public void reportUserData(String data) {
        GameBackend.Reply reply = backend.request("user_data_report", data);
        EventBus.getDefault().post(new TaggedArgs(23, String.valueOf(reply.status), reply.status, reply.body));
    }

    public void getReportUserData() {
        GameBackend.Reply reply = backend.request("user_data");
        EventBus.getDefault().post(new TaggedArgs(23, String.valueOf(reply.status), reply.status, reply.body));
    }

    public void reportUserGameInfo(String gameName, String currencyName, int vipLevel, String vipName, String profile,
                                   String userId, int level, int userSex, String serverId) {
        AnalyticsHub.getInstance().setAccountId(userId);
        AnalyticsHub.getInstance().setPlayerLevel(level);
    }

    // ---- channel: account ----

    public void setAccountId(String id) {
        accountId = id;
        // The id is kept for getAccountLevel and also passed to analytics.
        AnalyticsHub.getInstance().setAccountId(id);
    }

    /**
     * Called only when a channel is present. After closeAccount, uid and session are null, and
     * org.json's put removes a key whose value is null, giving {}.
     */
    private String accountJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", channel.userId).put("session", channel.sessionId);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public void login(int alogin, final EventListener listener) {
        // Without a channel or activity the listener hears of failure at once with an empty
        // message, so every call still gets exactly one answer.
        if (channel == null || activity == null) {
            listener.onResult(false, "");
            return;
        }
        channel.performLogin(activity, new SdkManager.LoginCallback() {
            @Override
            public void onSuccess(String loginData) {
                // The login data from the channel is not passed on; the answer is rebuilt from the
                // channel's uid and session.
                listener.onResult(true, accountJson());
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onResult(false, message);
            }
        });
    }

    public void loginAndGetUserInfo(int alogin, EventListener listener) {
        getUserInfo(alogin, listener);
    }

    public void getUserInfo(int requestCode, EventListener listener) {
        // An account already signed in is answered at once; otherwise a login runs and answers
        // instead.
        if (channel != null && channel.loggedIn) {
            listener.onResult(true, accountJson());
        } else {
            login(requestCode, listener);
        }
    }

    public void closeAccount() {
        // Clears only the local fields on the channel object; no sign-out request is made to the
        // channel.
        if (channel != null) {
            channel.loggedIn = false;
            channel.userId = null;
            channel.sessionId = null;
        }
        AnalyticsHub.getInstance().profileSignOff();
    }

    public void getAccountLevel() {
        GameBackend.Reply reply = backend.request("account_level", accountId);
        // Tag 28 carries only the reply body; getUserSysInfo answers the same way.
        EventBus.getDefault().post(new TaggedArgs(28, reply.body));
    }

    public void getUserSysInfo(String jsonData) {
        GameBackend.Reply reply = backend.request("user_sys_info", jsonData);
        EventBus.getDefault().post(new TaggedArgs(28, reply.body));
    }

    public void gameSystemLogin(int op, String gameId, String tk1, String tk2, String field1, int lc, int cc, int status,
                                int durationMinutes, Map<String, String> extras, String field3, String field4, String field5) {
        // Both login overloads reduce to op, id and extras text; the map form is serialised first,
        // so {k=v} becomes {"k":"v"}.
        gameSystem(op, gameId, new JSONObject(extras).toString());
    }

    public void gameSystemLogin(int op, String gameId, String tk1, String tk2, String field1, int lc, int cc, int status,
                                int durationMinutes, String extras, String field3, String field4, String field5) {
        gameSystem(op, gameId, extras);
    }

    public void gameSystemReport(int op, String field1, int field2, int field3, int field4, Map<String, String> extras,
                                 String field6, String field7) {
        gameSystem(op, field1, new JSONObject(extras).toString());
    }

    public void gameSystemReport(int op, String field1, int field2, int field3, int field4, String extras,
                                 String field6, String field7) {
        gameSystem(op, field1, extras);
    }

    public void gameSystemBind(String field1, String field2, String field3, String field4, String field5, int field6) {
        // Sends op 3001 with the first field as id and field5 as data.
        gameSystem(3001, field1, field5);
    }

    private void gameSystem(int op, String id, String data) {
        // The request name is the URL set for type "game_system" when one exists, else the literal
        // "game_system"; the reply goes out as tag 4.
        gameParam(backend.request(gameSystemUrls.containsKey("game_system") ? gameSystemUrls.get("game_system") : "game_system", op, id, data));
    }

    public void setGameSystemUrl(String url, String type) {
        gameSystemUrls.put(type, url);
    }

    // ---- channel: pay ----

    private void pay(int payCode, int price, String payPoint) {
        // Builds the order, records its pay code, then tries the pay limit and the channel; every
        // failing path still calls onPayResult, so the game always gets a tag 11 answer.
        PlayerConfig order = new PlayerConfig();
        // A random UUID with its dashes removed gives a 32-character hex order id, which is the
        // payCodes key.
        String orderId = UUID.randomUUID().toString().replace("-", "");
        order.setOrderId(orderId);
        // payPoint names the product when it is given; otherwise the pay code's text is used, so
        // code 5 gives "5".
        order.setProductCode(TextUtils.isEmpty(payPoint) ? String.valueOf(payCode) : payPoint);
        order.setPath(sceneName);
        order.putExtra("price", String.valueOf(price));
        // The price is stored twice: as a text extra and through setPageCount.
        order.setPageCount(price);
        // Recorded before any early return, because onPayResult removes the entry on every path.
        payCodes.put(orderId, payCode);
        // A true answer from the pay limit fails the order with code -3 without the channel ever
        // seeing it.
        if (payLimit != null && payLimit.checkAndShow(price)) {
            order.setErrorCode(-3);
            onPayResult(order);
            return;
        }
        // With no channel or activity the order fails at once with code -2.
        if (channel == null || activity == null) {
            order.setErrorCode(-2);
            onPayResult(order);
            return;
        }
        channel.showAd(activity, order);
    }

    void onPayResult(PlayerConfig order) {
        // Removing the entry ties each result to one order; an unknown or repeated order id gives
        // pay code 0.
        Integer payCode = payCodes.remove(order.getOrderId());
        if (payLimit != null) {
            // The limit is told of every result, paid or not.
            payLimit.onPlayEnd(order);
        }
        // Only error code 0 counts as paid; the result, pay code, error message and order id go
        // out together as tag 11.
        boolean paid = order.getErrorCode() == 0;
        EventBus.getDefault().post(new TaggedArgs(11, paid ? PAY_SUCCESS : PAY_FAILED,
                payCode == null ? 0 : payCode, order.getErrorMessage(), order.getOrderId()));
    }

    public void orderPay(int code) {
        pay(code, 0, null);
    }

    public void orderPay(int feeType, int feeId) {
        pay(feeId, 0, null);
    }

    public void orderPay(int price, int feeType, String coin) {
        // In this overload feeType is the pay code and price the amount.
        pay(feeType, price, null);
    }

    public void orderPay(int code, String openUrl) {
        pay(code, 0, null);
    }

    public void orderPay(int code, int orderId, int price, String openUrl) {
        pay(code, price, null);
    }

    public void orderPay(int price, int feeType, String coin, String futureTime, int vid, String payPoint, String payMsg, String payPoint2) {
        pay(feeType, price, payPoint2);
    }

    public void orderPay(int price, int feeType, String coin, String openid, int rechargeType, String redirectUrl,
                         String productId, String packageName, String payPoint) {
        // productId names the product in place of the pay code.
        pay(feeType, price, productId);
    }

    public void orderPay(Map<String, String> params) {
        // A missing or non-numeric code or price becomes 0 through parseInt; a missing product_id
        // falls back to the code.
        pay(parseInt(params.get("code")), parseInt(params.get("price")), params.get("product_id"));
    }

    public void orderPay(int code, Map<String, String> params) {
        pay(code, parseInt(params.get("price")), params.get("product_id"));
    }

    public void orderPay(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            // optInt gives 0 for a missing key, and the null fallback of optString lets pay use
            // the code; invalid JSON is logged and no result is posted.
            pay(json.optInt("code"), json.optInt("price"), json.optString("product_id", null));
        } catch (JSONException e) {
            Log.w(TAG, "orderPay: " + e);
        }
    }

    public void orderPayWithType(int feeType, int feeId, int price, String payPoint) {
        pay(feeId, price, payPoint);
    }

    private static int parseInt(String value) {
        try {
            // Trims first, so " 42 " gives 42; null, empty or non-numeric text gives 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isPayReady() {
        // Needs both consent and an initialised channel.
        return channel != null && channel.isInitialized();
    }

    public int getDefaultPayType() {
        // The channel's platform type also serves as the fee-table type for the default fee
        // getters below.
        return SdkManager.PLATFORM_TYPE;
    }

    public void setPayWxFirst() {
    }

    public void setPayZfbFirst() {
    }

    public String getFeeInfoByType(int feeType) {
        return config("fee_info_" + feeType);
    }

    public String getFeeItemByTypeAndId(int feeType, int feeId) {
        // Keys are built from type and id; for example, type 2 and id 7 read "fee_item_2_7".
        return config("fee_item_" + feeType + "_" + feeId);
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getDefaultFeeItem(int feeId) {
        return getFeeItemByTypeAndId(getDefaultPayType(), feeId);
    }

    public boolean isBillingPointExist(String billingPoint) {
        // A billing point exists when its config entry is non-empty.
        return !TextUtils.isEmpty(config("billing_point_" + billingPoint));
    }

    public int getChargeStatus() {
        return backend.request("charge_status").status;
    }

    public void showPayFailDialog() {
        showToast(config("pay_fail_tip"));
    }

    // ---- lost and unshipped orders (game server) ----

    public void getOrderData(String goodsCodes) {
        // The order and product queries all answer through unshipped, as tag 26 with an empty
        // first field and the list body.
        unshipped(backend.requestList("order_data", goodsCodes));
    }

    public void getOrderDataV3(String goodsCodes) {
        unshipped(backend.requestList("order_data_v3", goodsCodes));
    }

    public void getLostOrderData() {
        unshipped(backend.requestList("lost_order_data"));
    }

    public void getLostOrderDataV3() {
        unshipped(backend.requestList("lost_order_data_v3"));
    }

    public void getProdouctData() {
        unshipped(backend.requestList("product_data"));
    }

    public void getProdouctDataV3() {
        unshipped(backend.requestList("product_data_v3"));
    }

    public void updateOrderState(String jsonData) {
        // State updates send the request and discard the reply.
        backend.request("order_state", jsonData);
    }

    public void updateOrderStateV3(String jsonData) {
        backend.request("order_state_v3", jsonData);
    }

    public void checkOrderId(String jsonData) {
        unshipped(backend.requestList("check_order", jsonData));
    }

    public String consumePayOrder(String jsonData) {
        // When the switch is off, empty text is returned without contacting the server.
        return consumeOrderSwitch ? backend.request("consume_order", jsonData).body : "";
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean on) {
        consumeOrderSwitch = on;
    }

    public void replenishmentPayOrder() {
        unshipped(backend.requestList("replenishment"));
    }

    public String getUnshippedOrderList() {
        // This form returns the body directly; the InThread variant runs the same request on a new
        // thread and posts the answer instead.
        return backend.requestList("unshipped_orders").body;
    }

    public void getUnshippedOrderListInThread() {
        // The EventBus post happens on that background thread.
        new Thread(() -> unshipped(backend.requestList("unshipped_orders"))).start();
    }

    /** Hands a game-server reply to the game-param callback (tag 4) with its status. */
    private static void gameParam(GameBackend.Reply reply) {
        EventBus.getDefault().post(new TaggedArgs(4, reply.body, reply.status));
    }

    private void unshipped(GameBackend.Reply reply) {
        EventBus.getDefault().post(new TaggedArgs(26, "", reply.body));
    }

    // ---- real name ----

    /** The age the real-name check stored for this device (0 while not verified), under the check's own key. */
    private int verifiedAge() {
        // A missing key gives 0, which authState and authResult read as not verified.
        return Preferences.getInt(core.common.lang.text.codec.StringDecoder.decode(new byte[]{}, 132), 0);
    }

    /** Starts the channel's real-name check; its answer reaches the game as the stored real-name state. */
    public void certification(String accountId, String userName) {
        // With no activity the stored state is reported at once, so the game still gets a tag 24
        // answer.
        if (activity == null) {
            authResult();
            return;
        }
        // Success and failure both report the age that is stored, so the answer reflects the
        // stored state, not which callback fired.
        MiCommplatform.getInstance().realNameVerify(activity, new OnRealNameVerifyProcessListener() {
            @Override
            public void closeProgress() {
            }

            @Override
            public void onSuccess() {
                authResult();
            }

            @Override
            public void onFailure() {
                authResult();
            }
        });
    }

    /** 1 when the device has passed the real-name check, else 0. */
    public int authState() {
        return verifiedAge() > 0 ? 1 : 0;
    }

    public void openAuth() {
        if (activity != null) {
            // A new verifier is created for each call.
            new RealNameVerifier().openAuth(activity);
        }
    }

    public void setAuthForceClose(boolean force) {
        authForceClose = force;
    }

    public boolean identityCardVerification(String idCard) {
        // Valid when the validator returns no message; any non-empty text means the number is
        // invalid.
        return TextUtils.isEmpty(IdCardValidator.validate(idCard));
    }

    public void gameHolidays() {
        gameParam(backend.request("holidays"));
    }

    /**
     * Sends the real-name state to the game as the activity reads it: result 0 with the Base64 data
     * holding the age when verified (keys under the activity's own hidden-string calls).
     */
    private void authResult() {
        JSONObject json = new JSONObject();
        try {
            int age = verifiedAge();
            // For example, a stored age of 0 gives result 1, with 0 in the data.
            json.put(ByteArrayDecoder.decode(new byte[]{}, 110), age > 0 ? 0 : 1);
            JSONObject data = new JSONObject().put(ByteArrayDecoder.decode(new byte[]{}, 40), age);
            json.put(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.encode(data.toString()));
        } catch (JSONException ignored) {
        }
        // Posted even when building the JSON stopped part way, so the game always gets an answer.
        EventBus.getDefault().post(new TaggedArgs(24, json.toString()));
    }

    // ---- social ----

    public boolean isSupportSocialAgent(int type) {
        return SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public void getWeChatInfo(int type) {
        HashMap<String, String> info = SocialManager.getInstance().getUserInfo(type);
        // Tag 1 carries whether info was found and the info as JSON, or empty text when there is
        // none.
        EventBus.getDefault().post(new TaggedArgs(1, info != null, info == null ? "" : new JSONObject(info).toString()));
    }

    public void share(Map<String, String> params) {
        SocialManager.getInstance().share(new HashMap<>(params));
    }

    public void openMiniProgram(String appId, String originId) {
        SocialManager.getInstance().launchMiniProgram(1, originId, appId);
    }

    public void openWxCustomer(String appId, String originId, final EventListener listener) {
        // A null settings object counts as failure and sends socialFailure's JSON; success needs
        // status 0.
        SocialManager.getInstance().openWxCustomer(appId, originId, settings -> listener.onResult(settings != null && settings.getStatus() == 0,
                settings != null ? settings.getSetting() : socialFailure()));
    }

    /** The answer of a social call that no social agent serves: status failed, no code (keys as the activity reads them). */
    private static String socialFailure() {
        HashMap<String, String> answer = new HashMap<>();
        answer.put(ByteArrayDecoder.decode(new byte[]{}, 0), "1");
        answer.put(StringDecoder.decode(new byte[]{}, 151), "");
        return new JSONObject(answer).toString();
    }

    // ---- update and more games ----

    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    public void hideUpdateWin() {
        // Marked hidden before the dialog is told, so from now on getVerForNet answers "{}" unless
        // an update is forced.
        updateHidden = true;
        AppUpdateDialog.getInstance().hideUpdateWin();
    }

    public void getVerForNet() {
        // Hidden and not forced gives "{}"; a forced update always sends getUpdateInfo.
        EventBus.getDefault().post(new TaggedArgs(17, updateHidden && !forceUpdate ? "{}" : getUpdateInfo()));
    }

    public String getUpdateInfo() {
        return AppUpdateDialog.getInstance().getUpdateInfo(context);
    }

    public boolean isMoreGameBtn() {
        // The button shows only when a more_game_url is configured, and openMoreGame does nothing
        // otherwise.
        return !TextUtils.isEmpty(config("more_game_url"));
    }

    public void openMoreGame() {
        if (isMoreGameBtn()) {
            openInnerUrl(config("more_game_url"));
        }
    }

    public void pullLaunchAppList(String json) {
        // The list reply goes out as tag 4, like the other game params.
        gameParam(backend.requestList("launch_app_list", json));
    }

    public void openClientCenter(String name, String identifier, boolean sdk) {
        openInnerUrl(config("client_center_url"));
    }

    public void openFeedback() {
        openInnerUrl(config("feedback_url"));
    }

    public void openFeedback(String url) {
        openInnerUrl(url);
    }

    public void openFeedback(String url, String entry) {
        openActivityWeb(url, entry);
    }

    // ---- game server features ----

    private void netCash(String api, Object... params) {
        // Every cash request answers as tag 7, with status, code and body.
        GameBackend.Reply reply = backend.request(api, params);
        EventBus.getDefault().post(new TaggedArgs(7, reply.status, reply.code, reply.body));
    }

    public void netCashAwardCoins(int coins) {
        netCash("netcash_award_coins", coins);
    }

    public void netCashBindAL(String account) {
        netCash("netcash_bind_al", account);
    }

    public void netCashBindWX(String code, String json, String tk1, String tk2) {
        netCash("netcash_bind_wx", code, json, tk1, tk2);
    }

    public void netCashCustomWithDraw(String id, float amount) {
        netCash("netcash_custom_withdraw", id, amount);
    }

    public void netCashEnterWallet() {
        netCash("netcash_enter_wallet");
    }

    public void netCashGetCoins() {
        netCash("netcash_get_coins");
    }

    public void netCashGetNewWithDraw(String field1, String field2, float amount) {
        netCash("netcash_new_withdraw", field1, field2, amount);
    }

    public void netCashGetPiggly() {
        netCash("netcash_piggy");
    }

    public void netCashGetPigglyInfo() {
        netCash("netcash_piggy_info");
    }

    public void netCashGetRecordRequire(String field1) {
        netCash("netcash_record_require", field1);
    }

    public void netCashGetRequireWithDraw(String field1, String field2, float amount) {
        netCash("netcash_require_withdraw", field1, field2, amount);
    }

    public void netCashGetRequireWithDraw(String field1, String field2, int coins) {
        netCash("netcash_require_withdraw", field1, field2, coins);
    }

    public void netCashGetUserInfo(String field1, String field2) {
        netCash("netcash_user_info", field1, field2);
    }

    public void netCashGetWithDrawConfig() {
        netCash("netcash_withdraw_config");
    }

    public void netCashLimitWithdraw(String field1, int amount, float field6) {
        netCash("netcash_limit_withdraw", field1, amount, field6);
    }

    public void netCashLogin() {
        netCash("netcash_login");
    }

    public void netCashQuickAward(int amount, String field1, int field2) {
        netCash("netcash_quick_award", amount, field1, field2);
    }

    public void netCashWXLogin(String code, String json, String tk1, String tk2) {
        netCash("netcash_wx_login", code, json, tk1, tk2);
    }

    public void netCashWithDrawCoins(String field1, int coins, float rate) {
        netCash("netcash_withdraw_coins", field1, coins, rate);
    }

    public void netCashWithdraw(String field1, int amount, float field6) {
        netCash("netcash_withdraw", field1, amount, field6);
    }

    public void cashMoney(int type, String result, String size, float money, int width) {
        GameBackend.Reply reply = backend.request("cash_money", type, result, size, money, width);
        // money is cast to int, which drops the fraction, so 2.9 gives 2. price is read from the
        // reply JSON and is 0 when missing.
        EventBus.getDefault().post(new TaggedArgs(5, (int) money, parseInt(jsonMap(reply.body).get("price")), reply.body));
    }

    public void getCashConfig() {
        GameBackend.Reply reply = backend.request("cash_config");
        HashMap<String, String> cash = jsonMap(reply.body);
        // Both numbers come from the reply JSON and fall back to 0 when missing or not integers.
        EventBus.getDefault().post(new TaggedArgs(5, parseInt(cash.get("money")), parseInt(cash.get("price")), reply.body));
    }

    private void invite(String api, Object... params) {
        GameBackend.Reply reply = backend.request(api, params);
        // Invite requests answer as tag 8; the paged lists below use requestList with offset and
        // size and answer the same way.
        EventBus.getDefault().post(new TaggedArgs(8, reply.status, reply.code, reply.body));
    }

    public void inviteADReport(int type) {
        invite("invite_ad_report", type);
    }

    public void inviteBindWX(String code, String json, String tk1, String tk2) {
        invite("invite_bind_wx", code, json, tk1, tk2);
    }

    public void inviteGetRankInfo() {
        invite("invite_rank_info");
    }

    public void inviteLogin() {
        invite("invite_login");
    }

    public void invitePassReport(int level) {
        invite("invite_pass_report", level);
    }

    public void inviteShare() {
        invite("invite_share");
    }

    public void inviteVisit() {
        invite("invite_visit");
    }

    public void inviteWithDraw(int type, float fee) {
        invite("invite_withdraw", type, fee);
    }

    public void getInviteInfo() {
        invite("invite_info");
    }

    public void getInviteDevoteList(int offset, int size) {
        GameBackend.Reply reply = backend.requestList("invite_devote_list", offset, size);
        EventBus.getDefault().post(new TaggedArgs(8, reply.status, reply.code, reply.body));
    }

    public void getInviteDrawList(int offset, int size) {
        GameBackend.Reply reply = backend.requestList("invite_draw_list", offset, size);
        EventBus.getDefault().post(new TaggedArgs(8, reply.status, reply.code, reply.body));
    }

    private void pvp(String api, Object... params) {
        GameBackend.Reply reply = backend.request(api, params);
        // PvP requests answer as tag 15, with status, code and body.
        EventBus.getDefault().post(new TaggedArgs(15, reply.status, reply.code, reply.body));
    }

    public void pvpAdReport(int type) {
        pvp("pvp_ad_report", type);
    }

    public void pvpBindWX(String code, String json, String tk2) {
        pvp("pvp_bind_wx", code, json, tk2);
    }

    public void pvpGameStart(String id) {
        pvp("pvp_game_start", id);
    }

    public void pvpLogin(String code, String json, String tk2) {
        pvp("pvp_login", code, json, tk2);
    }

    public void pvpReceiveAward(String id) {
        pvp("pvp_receive_award", id);
    }

    public void pvpTicketReport(int a, int b) {
        pvp("pvp_ticket_report", a, b);
    }

    public void pvpWithDraw(String id) {
        pvp("pvp_withdraw", id);
    }

    public void pvpWithDrawList(int num, int b) {
        GameBackend.Reply reply = backend.requestList("pvp_withdraw_list", num, b);
        EventBus.getDefault().post(new TaggedArgs(15, reply.status, reply.code, reply.body));
    }

    public void getHbGroupMsg(int type, String url) {
        GameBackend.Reply reply = backend.request("hb_group", type, url);
        // Tag 12 puts the body before the code, unlike the other server answers.
        EventBus.getDefault().post(new TaggedArgs(12, reply.status, reply.body, reply.code));
    }

    public void getIntegralData() {
        GameBackend.Reply reply = backend.request("integral_data");
        // Tag 6 carries the status as text, then the body.
        EventBus.getDefault().post(new TaggedArgs(6, String.valueOf(reply.status), reply.body));
    }

    public void openIntegralActivity() {
        openInnerUrl(config("integral_url"));
    }

    public void openNewIntegralActivity(String url) {
        openInnerUrl(url);
    }

    public void openNewIntegralActivityV3(String url) {
        openInnerUrl(url);
    }

    public void openRank() {
        openInnerUrl(config("rank_url"));
    }

    public void sumbitRankData(String data, int rankId, int score, int win, int notify) {
        // The reply is not used.
        backend.request("rank_submit", data, rankId, score, win, notify);
    }

    public void openDB() {
        openInnerUrl(config("db_url"));
    }

    public void getMailConfig(String jsonData) {
        gameParam(backend.requestList("mail", jsonData));
    }

    public void getChatList() {
        gameParam(backend.requestList("chat"));
    }

    /** Shows the server's notices (the first one by order) and tells the game whether there were any. */
    private void notices(String api) {
        // One body is parsed, checked and, when it holds valid items, used to select the item to
        // show; tag 3 tells the game whether any were found.
        String body = backend.request(api).body;
        app.sdk.ui.dialog.notice.SyncManager notices = app.sdk.ui.dialog.notice.SyncManager.getInstance();
        notices.parseItems(body);
        boolean found = notices.hasValidItems(body);
        if (found) {
            notices.selectItem(body);
        }
        EventBus.getDefault().post(new TaggedArgs(3, found));
    }

    public void getLoginNoticeConfig() {
        notices("login_notice");
    }

    public void getGameNoticeConfig() {
        notices("game_notice");
    }

    public void openActivityNotice() {
        notices("activity_notice");
    }

    public void openActivityPage() {
        openInnerUrl(config("activity_page_url"));
    }

    /** Masks each word of the list that {@link #wordFilterUpdate} fetched. */
    public String wordFilter(String word) {
        for (String bad : filterWords) {
            // Each match becomes as many asterisks as the word is long, so filter "bad" turns "a
            // bad day" into "a *** day". Words apply in list order, each to every occurrence.
            word = word.replace(bad, new String(new char[bad.length()]).replace('\0', '*'));
        }
        return word;
    }

    public void wordFilterUpdate() {
        // Cleared before the request, so a failed or invalid reply leaves no words to filter.
        filterWords.clear();
        try {
            JSONArray words = new JSONArray(backend.requestList("word_filter").body);
            for (int i = 0; i < words.length(); i++) {
                String word = words.optString(i);
                // Empty entries are skipped.
                if (!TextUtils.isEmpty(word)) {
                    filterWords.add(word);
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "wordFilterUpdate: " + e);
        }
    }

    public void openQuestionnaire(String entry) {
        GameBackend.Reply reply = backend.request("questionnaire", entry);
        // Tag 27 is true when the status is 0.
        EventBus.getDefault().post(new TaggedArgs(27, reply.status == 0));
    }

    public void openQuestionH5(String entry) {
        GameBackend.Reply reply = backend.request("question_h5", entry);
        // Question answers go out as tag 13 and survey answers as tag 16, each with the status as
        // text and then the body.
        EventBus.getDefault().post(new TaggedArgs(13, String.valueOf(reply.status), reply.body));
    }

    public void getQuestionWinConfig() {
        GameBackend.Reply reply = backend.request("question_config");
        EventBus.getDefault().post(new TaggedArgs(13, String.valueOf(reply.status), reply.body));
    }

    public int getQuestionResState() {
        return backend.request("question_state").status;
    }

    public void openSurveyH5(String entry) {
        GameBackend.Reply reply = backend.request("survey_h5", entry);
        EventBus.getDefault().post(new TaggedArgs(16, String.valueOf(reply.status), reply.body));
    }

    public void getSurveyWinConfig() {
        GameBackend.Reply reply = backend.request("survey_config");
        EventBus.getDefault().post(new TaggedArgs(16, String.valueOf(reply.status), reply.body));
    }

    public int getSurveyResState() {
        return backend.request("survey_state").status;
    }

    public void getSurveyVerForNet() {
        GameBackend.Reply reply = backend.request("survey_version");
        EventBus.getDefault().post(new TaggedArgs(16, String.valueOf(reply.status), reply.body));
    }

    // ---- privacy ----

    public void openPrivacyPolicy() {
        app.config.RemoteConfig.getShared().showPrompt(activity, 0);
    }

    public void openUserAgreement() {
        AgreementState.getHolder(activity).show(activity, 0);
    }

    public void openUserAgreementByWeb() {
        app.config.RemoteConfig.getShared().showSecondaryPrompt(activity, 0);
    }

    public void openUserAgreementNoCompany() {
        AgreementState.getHolder(activity).show(activity, 1);
    }

    // ---- ads ----

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        // The flag is only stored; getHideAdFlag returns it.
        hideAdFlag = flag;
    }

    /** Shows the slot's ad: at once when one is loaded, otherwise once the load the call starts is ready. */
    public void openAd(String pos) {
        AdSlot slot = slot(pos);
        // An ad that is loaded and not yet shown is shown at once.
        if (ready(slot)) {
            route(slot, SHOW);
        } else if (!pendingShows.containsKey(pos) && !showing(slot)) {
            pendingShows.put(pos, slot);
            slot.load();
            // Banner and splash load as they show: route returns false for LOAD, so the wait is
            // dropped and SHOW runs now. A "video" slot instead stays in pendingShows until
            // onAdEvent sees EVENT_READY.
            if (!route(slot, LOAD)) {
                pendingShows.remove(pos);
                route(slot, SHOW);
            }
        }
    }

    public void openAd(String pos, int x, int y, int format, int flag) {
        AdSlot slot = slot(pos);
        // Position and format are stored as extras on the slot before opening, where the handlers
        // can read them.
        slot.putExtra("x", String.valueOf(x));
        slot.putExtra("y", String.valueOf(y));
        slot.putExtra("format", String.valueOf(format));
        slot.putExtra("flag", String.valueOf(flag));
        openAd(pos);
    }

    /** Takes the slot's ad off; a shown one ends its session, so the next open loads a new ad. */
    public void closeAd(String pos) {
        // Uses get, not slot(), so closing an unknown position creates no slot.
        AdSlot slot = adSlots.get(pos);
        // Dropping the wait first keeps a later ready event from showing an ad that was closed.
        pendingShows.remove(pos);
        if (slot != null) {
            route(slot, CLOSE);
            slot.release();
            slot.clear();
        }
    }

    /** Whether the slot holds an ad ready to show; when it holds none, a load starts. */
    public boolean isAdReady(String pos) {
        AdSlot slot = slot(pos);
        // Nothing starts while a show is awaited or an ad is on screen; slot.load() runs only for
        // a CLOSED slot, before the handler's LOAD.
        if (!ready(slot) && !pendingShows.containsKey(pos) && !showing(slot)) {
            if (slot.getState() == AdSlot.CLOSED) {
                slot.load();
            }
            route(slot, LOAD);
        }
        // The answer is read right after the load request; a load that finishes later shows as
        // true on a later call.
        return ready(slot);
    }

    public boolean isAdTypeExist(String type) {
        // A kind exists when the slot's kind text is non-empty; asking about an unknown name
        // creates a slot for it.
        return !TextUtils.isEmpty(slot(type).getString(KEY_KIND));
    }

    public boolean isAdBeOpenInLevel(String pos, int level) {
        // For example, ad_open_level_pos set to 3 opens from level 3; no value parses to 0, so
        // every level qualifies.
        return level >= parseInt(config("ad_open_level_" + pos));
    }

    public void openAutoPos(String pos) {
        openAd(pos);
    }

    public void closeAutoPos(String pos) {
        closeAd(pos);
    }

    public void openYsAd(String pos, int x, int y, int size) {
        AdSlot slot = slot(pos);
        slot.putExtra("x", String.valueOf(x));
        slot.putExtra("y", String.valueOf(y));
        slot.putExtra("size", String.valueOf(size));
        openAd(pos);
    }

    public void openYsAdLimitSize(String pos, int x, int y, int size, int direction, int limitSize) {
        AdSlot slot = slot(pos);
        // The limit extras are added first, then openYsAd adds position and size and opens.
        slot.putExtra("direction", String.valueOf(direction));
        slot.putExtra("limit_size", String.valueOf(limitSize));
        openYsAd(pos, x, y, size);
    }

    public void showMsgAD(String type, String nodeId) {
        // node_id is stored as an extra, so onAdEvent can send the shown event as tag 21.
        slot(type).putExtra("node_id", nodeId);
        openAd(type);
    }

    public void closeMSGAD(String type) {
        closeAd(type);
    }

    /** The banner's height: the banner loader's width on this screen at the 360:54 banner ratio. */
    public int getBannerHeight(String pos) {
        // Integer arithmetic that multiplies first: a width of 720 gives 720 * 54 / 360 = 108,
        // without losing the fraction before the division.
        return DimenUtil.getAdWidth(activity, ads().bannerLoader.appWidth) * 54 / 360;
    }

    public String getAdPositionParam(String pos, String key) {
        // Asking about an unknown position creates its slot.
        return slot(pos).getString(key);
    }

    /** The texts and pictures of the slot's loaded native ad as JSON; empty while none is loaded. */
    public String getNativeData(String type) {
        Object data = slot(type).getAdData();
        // Any other data type, or no data, gives empty text.
        if (!(data instanceof ad.sdk.ads.model.AdData)) {
            return "";
        }
        ad.sdk.ads.model.AdData ad = (ad.sdk.ads.model.AdData) data;
        try {
            return new JSONObject().put("title", ad.getTitle()).put("desc", ad.getDesc()).put("action", ad.getAction())
                    .put("logo", ad.getLogoUrl()).put("images", new JSONArray(ad.getImageUrls())).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public int getVideoLimitOpenNum() {
        return parseInt(config("video_limit_open_num"));
    }

    public void updateADCfg() {
        // Reloads slots from the asset, replacing entries with the same name, then initialises the
        // dispatcher again.
        loadAdConfig();
        ads().initWith(adAppId());
    }

    public int getButtonType(int nodeId) {
        return parseInt(config("button_type_" + nodeId));
    }

    private ad.interstitial.fullscreen.SyncManager ads() {
        // Every ad call fetches the dispatcher singleton again instead of keeping it in a field.
        return ad.interstitial.fullscreen.SyncManager.getInstance();
    }

    private String adAppId() {
        String id = config("ad_app_id");
        // An empty ad_app_id falls back to getAppid, which is the channel's id or the config
        // value.
        return TextUtils.isEmpty(id) ? getAppid() : id;
    }

    /** Reads the slots of the ad config asset; each is found by its name, as the game asks for it. */
    private void loadAdConfig() {
        app.config.remote.AdCache config = new app.config.remote.AdCache();
        config.parse(getAssetsFileData(AD_CONFIG));
        // Slots from every list go into one map and into the pool; when a name is used twice, the
        // last slot read is kept.
        for (List<? extends AdSlot> list : config.lists.values()) {
            for (AdSlot slot : list) {
                adSlots.put(slot.getName(), slot);
                AdPoolManager.getInstance().addSlot(slot);
            }
        }
    }

    /** The configured slot of the position; one not in the ad config takes its kind from "ad_type_" + pos. */
    private AdSlot slot(String pos) {
        AdSlot slot = adSlots.get(pos);
        if (slot == null) {
            HashMap<String, String> params = new HashMap<>();
            // New ids start at 1000 plus the number of known slots, so 5 known slots give "1005";
            // the position serves as both name and pos id.
            params.put(AdSlot.KEY_ID, String.valueOf(1000 + adSlots.size()));
            params.put(AdSlot.KEY_NAME, pos);
            params.put(AdSlot.KEY_POS_ID, pos);
            params.put(AdSlot.KEY_APP_ID, adAppId());
            // With no ad_type_ value the kind is empty, and route's default case reports it.
            params.put(KEY_KIND, config("ad_type_" + pos));
            slot = new AdSlot(params);
            // Stored so later calls reuse this slot and the extras put on it.
            adSlots.put(pos, slot);
            AdPoolManager.getInstance().addSlot(slot);
        }
        return slot;
    }

    private static boolean ready(AdSlot slot) {
        // Ready means loaded, not closed and not yet shown, so a shown ad must be closed and
        // loaded again before it counts as ready.
        return slot.isReady() && slot.getState() != AdSlot.CLOSED && !slot.isShown();
    }

    /** Whether the slot's ad is on the screen: shown and not yet closed. */
    private static boolean showing(AdSlot slot) {
        return slot.isShown() && slot.getState() != AdSlot.CLOSED;
    }

    /**
     * Hands the slot to the handler of its kind for LOAD, SHOW or CLOSE. Returns false for the kinds
     * that load as they show (banner, splash), whose LOAD does nothing.
     */
    private boolean route(AdSlot slot, int action) {
        ad.interstitial.fullscreen.SyncManager ads = ads();
        switch (slot.getString(KEY_KIND)) {
            case "video":
                if (action == LOAD) {
                    ads.rewardManager.loadAd(slot);
                } else if (action == SHOW) {
                    ads.rewardManager.showAd(slot, adHost);
                } else {
                    ads.rewardManager.destroyAd(slot);
                    ads.closeAll(slot);
                }
                return true;
            case "plaque":
            case "plaqueVideo":
                if (action == LOAD) {
                    ads.fullScreenManager.loadAd(slot);
                } else if (action == SHOW) {
                    ads.fullScreenManager.showAd(slot, adHost);
                } else {
                    ads.fullScreenManager.destroyAd(slot);
                }
                return true;
            case "banner":
                // Banners have no separate load: SHOW requests one, and CLOSE passes the slot to
                // queueSlot.
                if (action == SHOW) {
                    ads.bannerLoader.requestBanner(slot, adHost);
                } else if (action == CLOSE) {
                    ads.bannerLoader.queueSlot(slot);
                }
                return false;
            case "splash":
                if (action == SHOW) {
                    ads.splashLoader.load(slot, adHost);
                } else if (action == CLOSE) {
                    ads.splashLoader.destroy();
                }
                return false;
            case "native":
                if (action == LOAD) {
                    ads.feedLoader.loadAd(slot);
                } else if (action == SHOW) {
                    // The native data is registered under the slot id before dispatch, and CLOSE
                    // removes it by the same id.
                    natives.putNativeData(slot.getId(), slot.getAdData());
                    natives.dispatchNativeAd(slot, adHost);
                } else {
                    natives.closeNativeAdById(slot.getId());
                }
                return true;
            default:
                // An unknown kind is reported on load and show but closes silently, and returning
                // true keeps openAd's wait in place.
                if (action != CLOSE) {
                    slot.report("", "no ad kind for " + slot.getName());
                }
                return true;
        }
    }

    /** Ad events of the slots: a ready ad awaited is shown; clicks and results go to the activity for Unity. */
    void onAdEvent(AdSlot slot, int event, int status, String message) {
        String name = slot.getName();
        // A ready ad is shown only when a show was awaited, and remove ensures it happens once;
        // loads started by isAdReady just stay ready.
        if (event == AdSlot.EVENT_READY && pendingShows.remove(name) != null) {
            route(slot, SHOW);
        } else if (event == AdSlot.EVENT_CLICK || event == AdSlot.EVENT_RESULT) {
            if (event == AdSlot.EVENT_RESULT) {
                // A result ends any wait, so a failed load does not block the next openAd.
                pendingShows.remove(name);
            }
            // Clicks and results go out as a JsonRecord with the slot's details; size is parsed
            // from its extra and is 0 when absent.
            EventBus.getDefault().post(new JsonRecord(event, name, slot.getType(), status, slot.getPosId(), message,
                    parseInt(slot.getExtra("size")), slot.getPlacementId(), slot.getString("node_id"), slot.isRewarded()));
        } else if (event == AdSlot.EVENT_SHOWN && !TextUtils.isEmpty(slot.getExtra("node_id"))) {
            // A shown event is reported as tag 21 only for slots that carry a node id, which
            // showMsgAD sets.
            EventBus.getDefault().post(new TaggedArgs(21, slot.getExtra("node_id")));
        }
    }
}
