/*
 * Exercises UnityBridgeActivity under Robolectric and reads what it sends to the game from log
 * lines tagged "Unity", from the activities it starts, from the killed-process record and from the
 * shared objects it touches. Before every test, setUp installs a fresh application metadata bundle
 * (channel, the debug page's class and method, the rank URL) and resets the consent holder. Tests
 * that need the consent screen call close() on it first. start builds and resumes the activity and
 * drains the main looper, and tearDown destroys whatever a test left alive. EventBus, ConfigHolder
 * and GameBackend outlive a single test, so tests that set a hook or stubbed reply clear it again
 * with null.
 */
package com.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.jallano.AgreementActivity;
import com.jh.mhllw.mi.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;


import app.loading.dots.LoadingDotsDrawable;
import app.records.entry.TaggedArgs;
import sdk.game.backend.GameBackend;
import sdk.game.common.base.config.ConfigHolder;
import sdk.privacy.AgreementState;
import sdkcore.common.common.util.util.ByteArrayDecoder;
import sdkcore.platform.util.common.AdManager;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeActivityTest {
    /** Target of the hidden debug door (its class and method names come from the settings). */
    public static class DebugPage {
        /**
         * Static so the test can see which activity the reflective call handed over; the five-tap
         * test sets it to null before tapping so an earlier value cannot pass the check.
         */
        static Activity opened;

        public void open(Activity activity) {
            opened = activity;
        }
    }

    /**
     * Held in a field so tests can drive later lifecycle steps (new intents, pause, resume) and
     * tearDown can close the activity.
     */
    private ActivityController<UnityBridgeActivity> controller;

    @Before
    public void setUp() {
        // Log lines survive between tests, so they are cleared first; otherwise unity() could
        // match text from an earlier test.
        ShadowLog.clear();
        Bundle meta = new Bundle();
        meta.putString("channel", "test-channel");
        // The five-tap test depends on these two entries naming DebugPage and its open method; the
        // keys are used as they stand.
        meta.putString("155", DebugPage.class.getName());
        meta.putString("0", "open");
        meta.putString("rank_url", "https://example.com/rank");
        // This replaces the whole bundle, so any key not put above reads as absent;
        // configAndDeviceGetters relies on that when it expects "" for "missing".
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
        // The holder is fetched from the application, so its state would otherwise carry over from
        // a test that closed it or gave consent.
        AgreementState.getHolder(RuntimeEnvironment.getApplication()).reset();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves; the isDestroyed check keeps tearDown from
        // running the lifecycle a second time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private UnityBridgeActivity start(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the activity is RESUMED
        // when it is returned.
        controller = Robolectric.buildActivity(UnityBridgeActivity.class, intent).setup();
        // Work the activity posts during startup runs only when the looper is idled, so assertions
        // after start see its effects.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private UnityBridgeActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), UnityBridgeActivity.class));
    }

    /**
     * Appends a newline after every message, so the exact-match check in
     * serverRepliesReachTheirCallbacks can expect one line repeated three times.
     */
    private static String unity() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void startsAndFollowsItsLifeCycle() {
        UnityBridgeActivity activity = start();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // Event 28's payload is expected verbatim in a game message while the activity is alive.
        EventBus.getDefault().post(new TaggedArgs(28, "{\"level\":2}"));
        assertTrue(unity().contains("{\"level\":2}"));
        // The immersive-sticky bit must be set on the decor view once the activity is resumed.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        final boolean[] watched = new boolean[1];
        // ConfigHolder.watcher is a shared static hook, so it is cleared straight after the call
        // to keep other tests from tripping it.
        ConfigHolder.watcher = () -> watched[0] = true;
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        ConfigHolder.watcher = null;
        assertTrue(watched[0]);

        // After destroy the activity must stop forwarding event 28. The log is cleared first, so
        // "late" could only come from the post below.
        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
        ShadowLog.clear();
        EventBus.getDefault().post(new TaggedArgs(28, "late"));
        assertFalse(unity().contains("late"));
    }

    @Test
    public void afterFirstConsentTheLoadingOverlayShowsOnTheGame() {
        // Closing consent makes start() launch the agreement screen, whose intent is read back on
        // the next line.
        AgreementState.getHolder(RuntimeEnvironment.getApplication()).close();
        UnityBridgeActivity activity = start();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        // v5t is the view that AgreementActivityTest shows stores consent; it is clicked on a
        // separate AgreementActivity built from the captured intent.
        Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get().findViewById(R.id.v5t).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup overlay = AdManager.getManager().getContainer(ByteArrayDecoder.decode(new byte[]{}, 92));
        // The overlay's parent must be the game activity's content frame, not the agreement
        // screen's.
        assertEquals(activity.findViewById(android.R.id.content), overlay.getParent());
        assertTrue(((ImageView) overlay.getChildAt(0)).getDrawable() instanceof LoadingDotsDrawable);
    }

    @Test
    public void deeplinkParamsComeFromLaunchAndNewIntents() {
        // The query adds from=push and the extra adds the int level=3; both must come back in the
        // launch option as quoted strings, e.g. "level":"3".
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), UnityBridgeActivity.class)
                .setData(Uri.parse("game://open?from=push")).putExtra("level", 3);
        UnityBridgeActivity activity = start(launch);
        assertTrue(activity.getLaunchOption().contains("\"level\":\"3\""));
        assertTrue(activity.getLaunchOption().contains("\"from\":\"push\""));

        // The new intent replaces the options rather than merging them: after pause and resume
        // "gift" is present and "level" is gone.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), UnityBridgeActivity.class).putExtra("gift", "box"));
        controller.pause().resume();
        assertTrue(activity.getLaunchOption().contains("\"gift\":\"box\""));
        assertFalse(activity.getLaunchOption().contains("level"));

        // No pause or resume follows this time, yet level=5 from the query must show at once, so
        // getLaunchOption reads the latest intent.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), UnityBridgeActivity.class)
                .setData(Uri.parse("game://open?level=5")));
        assertTrue(activity.getLaunchOption().contains("\"level\":\"5\""));
    }

    @Test
    public void permissionResultsReachUnity() {
        UnityBridgeActivity activity = start();
        // The permissions arrive as one comma-separated string and must be requested as an array
        // in the same order.
        activity.requestPermissions(Manifest.permission.CAMERA + "," + Manifest.permission.RECORD_AUDIO);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The log is never cleared here, so each check proves only that such a message exists.
        // Request code 1 granted gives "187":0 plus a per-permission 0, denied gives "187":1, and
        // request code 9 gives "187":3.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(unity().contains("\"187\":0"));
        assertTrue(unity().contains("\"" + Manifest.permission.CAMERA + "\":0"));
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(unity().contains("\"187\":1"));
        activity.onRequestPermissionsResult(9, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(unity().contains("\"187\":3"));
    }

    @Test
    public void keysAreGatedAndComeBackAfterResume() {
        UnityBridgeActivity activity = start();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        activity.setKeyEnable(false);
        assertFalse(activity.getKeyEnable());
        // With keys disabled, onKeyDown returns false, so the volume key is not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down));

        // Resuming does not re-enable keys right away; they come back only after main-looper time
        // passes, and 600 ms is enough.
        controller.pause();
        controller.resume();
        assertFalse(activity.getKeyEnable());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.getKeyEnable());
    }

    @Test
    public void cutoutAndSafeArea() throws Exception {
        start();
        // The Robolectric device has no display cutout. The safe rect is four comma-separated
        // integers whose third value is larger than the first.
        assertFalse(UnityBridgeActivity.checkHasCutout());
        String[] rect = UnityBridgeActivity.getScreenSafeRect().split(",");
        assertEquals(4, rect.length);
        assertTrue(Integer.parseInt(rect[2]) > Integer.parseInt(rect[0]));
    }

    @Test
    public void configAndDeviceGetters() {
        // Set before start so the activity reads this ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        UnityBridgeActivity activity = start();
        assertEquals("com.jh.mhllw.mi", activity.getPkgName());
        assertEquals("test-channel", activity.getChannel());
        assertEquals("test-channel", activity.getConfigValue("channel"));
        assertEquals("", activity.getConfigValue("missing"));
        assertEquals("a1b2", activity.getAndroidId());
        // The UUID is the name-based UUID of the ANDROID_ID's bytes, so the same id always maps to
        // the same value.
        assertEquals(java.util.UUID.nameUUIDFromBytes("a1b2".getBytes()).toString(), activity.getUuid());
        assertEquals("1.0", activity.getVerName());
        org.robolectric.shadows.ShadowConnectivityManager net = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class));
        // A connected Wi-Fi network gives state 1, and no active network gives 0.
        net.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        assertEquals(1, activity.getNetState());
        net.setActiveNetworkInfo(null);
        assertEquals(0, activity.getNetState());
    }

    @Test
    public void cdKeysAreAnsweredByTheGameServer() {
        UnityBridgeActivity activity = start();
        // CD keys report no support, yet useCDKey still sends the game a reply containing "404".
        assertFalse(activity.CDKeyIsSupport());
        activity.useCDKey("ABC-123");
        assertTrue(unity().contains("404"));
    }

    @Test
    public void applicationExitTellsTheGameAndEndsTheProcess() {
        UnityBridgeActivity activity = start();
        // Clearing the record first means wasKilled can only reflect applicationExit.
        ShadowProcess.clearKilledProcesses();
        activity.applicationExit();
        assertTrue(unity().contains("destroy"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void opensWebPagesAndTheMarket() {
        UnityBridgeActivity activity = start();
        activity.openUrl("https://example.com/page");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/page", web.getDataString());

        activity.openMarket("com.other.game");
        assertEquals("market://details?id=com.other.game", shadowOf(activity).getNextStartedActivity().getDataString());

        // openRank uses the rank_url metadata and passes it as extra "29" rather than as the
        // intent data.
        activity.openRank();
        assertEquals("https://example.com/rank", shadowOf(activity).getNextStartedActivity().getStringExtra("29"));
    }

    @Test
    public void toastVibrationAndNotificationSettings() {
        UnityBridgeActivity activity = start();
        activity.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // Robolectric's vibrator reports none by default, so this is set before shockPhoneTime and
        // the recorded 80 ms duration is checked.
        shadowOf(activity.getSystemService(android.os.Vibrator.class)).setHasVibrator(true);
        activity.shockPhoneTime(80);
        assertEquals(80, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());

        // Returns true once the app-notification settings screen is started with this package name
        // as the extra.
        assertTrue(activity.openNotificationSettings());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.jh.mhllw.mi", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void fiveTapsOpenTheConfiguredDebugPage() {
        UnityBridgeActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View door = null;
        // Scans the content frame from its top child down for the first view with a click
        // listener, which is the tap target.
        for (int i = content.getChildCount() - 1; door == null; i--) {
            door = content.getChildAt(i).hasOnClickListeners() ? content.getChildAt(i) : null;
        }
        DebugPage.opened = null;
        // Four taps must not open the page; the fifth calls DebugPage.open with the game activity.
        for (int i = 0; i < 4; i++) {
            door.performClick();
        }
        assertEquals(null, DebugPage.opened);
        door.performClick();
        assertEquals(activity, DebugPage.opened);
    }

    @Test
    public void paidOrdersAreKeptInTheLostOrderLists() {
        UnityBridgeActivity activity = start();
        // Both orders are event 11. The "ok" one keeps pay id 7 and a trade entry starting with
        // T9, while the "failed" one only reaches the game as a message containing T10.
        EventBus.getDefault().post(new TaggedArgs(11, "60", 7, "ok", "T9"));
        EventBus.getDefault().post(new TaggedArgs(11, "72", 8, "failed", "T10"));
        assertArrayEquals(new int[]{7}, activity.GetPayList());
        assertEquals(1, activity.GetLostTradeIdList().length);
        assertTrue(activity.GetLostTradeIdList()[0].startsWith("T9"));
        assertTrue(unity().contains("T10"));

        // Each list has its own clear call, keyed by pay id or trade id, and all three must be
        // called to empty them.
        activity.ClearPayList(7);
        activity.ClearTradeIdList("T9");
        activity.ClearTradeInfoList("T9");
        assertEquals(0, activity.GetPayList().length);
        assertEquals(0, activity.GetLostTradeIdList().length);
        assertEquals(0, activity.GetLostTradeInfoList().length);
    }

    @Test
    public void backKeyBeforeConsentLeavesTheGame() {
        // Before consent, the back key must end the game the same way applicationExit does: a
        // "destroy" message and the process killed.
        AgreementState.getHolder(RuntimeEnvironment.getApplication()).close();
        UnityBridgeActivity activity = start();
        ShadowProcess.clearKilledProcesses();
        activity.onBackPressed();
        assertTrue(unity().contains("destroy"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void realNameResultIsDecodedForTheGame() throws Exception {
        UnityBridgeActivity activity = start();
        // The JSON is Base64 encoded and placed in field "107" of event 24; the game's last
        // message must end with 17, the decoded "40" value.
        String data = android.util.Base64.encodeToString("{\"60\":1,\"40\":17}".getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        EventBus.getDefault().post(new TaggedArgs(24, "{\"137\":0,\"110\":0,\"228\":1,\"107\":\"" + data + "\"}"));
        assertTrue(unity().trim().endsWith("17)"));
        // certification sends a further message, which must end with 0.
        activity.certification("acc", "name");
        assertTrue(unity().trim().endsWith("0)"));
    }

    @Test
    public void wxCustomerWithoutASocialAgentAnswersFailed() {
        UnityBridgeActivity activity = start();
        activity.openWxCustomer("wx5f1", "gh_cs01");
        // The reply is posted to the main looper, so it is drained before the message is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(unity().contains("(21, 81, 1189)"));
    }

    @Test
    public void wordFilterMasksTheFetchedWords() {
        UnityBridgeActivity activity = start();
        // GameBackend.answer stubs the reply for this key, and null removes the stub after use.
        GameBackend.answer("word_filter", "[\"bad\",\"\"]");
        activity.wordFilterUpdate();
        GameBackend.answer("word_filter", null);
        // Each letter of the fetched word "bad" becomes "*", giving "a *** day"; the surrounding
        // text is left as it was, and empty input stays empty.
        assertEquals("a *** day", activity.wordFilter("a bad day"));
        assertEquals("", activity.wordFilter(""));
    }

    @Test
    public void serverRepliesReachTheirCallbacks() {
        UnityBridgeActivity activity = start();
        GameBackend.answer("cash_config", "{\"money\":12,\"price\":30}");
        activity.getCashConfig();
        activity.cashMoney(1, "ok", "big", 7.5f, 3);
        GameBackend.answer("cash_config", null);
        // The game message must hold the stubbed reply followed by the numbers the test expects,
        // and cashMoney's reply ends in "1857530)".
        assertTrue(unity().contains("\"price\":30}185125330)"));
        assertTrue(unity().contains("{}1857530)"));
        ShadowLog.clear();
        activity.getMailConfig("{}");
        activity.gameHolidays();
        activity.pullLaunchAppList("{}");
        // Exact equality: each of the three calls sends exactly this line and nothing else reaches
        // the tag.
        assertEquals("UnitySendMessage(164, 230, 1)\n".repeat(3), unity());
        activity.kafkaReport(7, "{}");
        assertTrue(unity().contains("(254, 126, 1#146#{})"));
    }

    @Test
    public void logFlagSwitchesTheTrackingDebugMode() {
        UnityBridgeActivity activity = start();
        // Turning the log flag on makes TrackConfig's interval 0, and turning it off makes it
        // positive again.
        activity.setLogFlag(true);
        assertEquals(0, com.xiaomi.onetrack.config.TrackConfig.getInterval(0));
        activity.setLogFlag(false);
        assertTrue(com.xiaomi.onetrack.config.TrackConfig.getInterval(0) > 0);
    }

    @Test
    public void loginNoticeIsShownReportedAndItsButtonMovesOn() throws Exception {
        UnityBridgeActivity activity = start();
        // Clears the shared notice manager so this test starts without one left from earlier.
        app.sdk.ui.dialog.notice.SyncManager.instance = null;
        org.json.JSONArray items = new org.json.JSONArray();
        // Two notices are built with the same keys; "108" is the title that the dialog's z6w view
        // shows.
        for (int i = 1; i <= 2; i++) {
            items.put(new org.json.JSONObject().put("87", "text " + i).put("108", "Notice " + i).put("78", "" + i).put("196", "" + i)
                    .put("215", "1001").put("192", "" + i).put("188", "" + i).put("button", "2"));
        }
        GameBackend.answer("login_notice", new org.json.JSONObject().put("12", "9")
                .put("47", new org.json.JSONObject().put("170", items)).toString());
        activity.getLoginNoticeConfig();
        GameBackend.answer("login_notice", null);
        // Fetching the config sends this message to the game before any dialog appears.
        assertTrue(unity().contains("(152, 87, 95)"));
        // The dialog appears only after main-looper time passes. The first one shows the second
        // item, and event 27 must be logged under the analytics tag.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Notice 2", ((android.widget.TextView) dialog.findViewById(com.jh.mhllw.mi.R.id.z6w)).getText().toString());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            reported |= item.msg.startsWith("onEventObject 27 ");
        }
        assertTrue(reported);
        // Pressing aeb on the first dialog leads, after more looper time, to a dialog for the
        // first item.
        dialog.findViewById(com.jh.mhllw.mi.R.id.aeb).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Notice 1", ((android.widget.TextView) dialog.findViewById(com.jh.mhllw.mi.R.id.z6w)).getText().toString());
    }
}
