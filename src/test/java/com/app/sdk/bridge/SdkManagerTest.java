/*
 * Drives SdkManager through channel init, login, payment, session verification and exit.
 * MiCommplatform's static hooks setPayResult and setVerified decide how a payment ends. Every
 * PlayerConfig sent to the manager's callback is collected in results, so the tests count
 * deliveries as well as reading error codes. payLoggedIn does init, forces loggedIn, calls showAd,
 * and if a pay screen intent was started builds PayListActivity from it so the payment flow runs.
 */
package com.app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.PayLimitNoticeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.ads.sdk.wrapper.ActivityTracker;
import app.cache.sync2.LifecycleBridge;
import app.loading.dots.LoadingDotsDrawable;
import app.cache.sync2.PlayerConfig;
import sdkcore.common.common.util.util.StringDecoder;
import sdkcore.platform.channel.platform.AccountStore;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    private Activity activity;
    private SdkManager manager;
    /**
     * Holds every order the manager reports, in order of delivery; a new list is made for each
     * test instance.
     */
    private final List<PlayerConfig> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The tracker is initialised with the application before the activity is built, so the
        // activity is created while tracking is active.
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new SdkManager();
        manager.setCallback(config -> results.add(config));
    }

    @After
    public void tearDown() {
        // The pay result and verified flag are static in MiCommplatform, so they are put back to
        // cancel and unverified or they would carry into the next test.
        MiCommplatform.setPayResult(MiCommplatform.CODE_PAY_CANCEL);
        MiCommplatform.setVerified(false);
    }

    private PlayerConfig order(String id, String product) {
        PlayerConfig order = new PlayerConfig();
        order.setOrderId(id);
        order.setProductCode(product);
        return order;
    }

    private void payLoggedIn(PlayerConfig order) {
        // Init must come first, because showAd refuses an order before init (see the -2 case).
        manager.canLoad(activity);
        // loggedIn is set directly to skip the real login flow.
        manager.loggedIn = true;
        manager.showAd(activity, order);
        // When showAd fails before opening a pay screen there is no started intent, so building
        // PayListActivity is skipped.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        if (screen != null) {
            Robolectric.buildActivity(PayListActivity.class, screen).setup();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void channelInitRegistersExitAndMarksInitialised() {
        manager.canLoad(activity);

        assertTrue(manager.isInitialized());
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        // A second canLoad after init returns true as well.
        assertTrue(manager.canLoad(activity));
    }

    @Test
    public void loginAtInitInFrontShowsOverlayThenRemovesIt() throws Exception {
        // Robolectric's package manager resolves only intents registered with it, so this makes
        // the package's MAIN intent with CATEGORY_INFO resolve to the test activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage(activity.getPackageName());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = activity.getPackageName();
        info.activityInfo.name = activity.getClass().getName();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);

        manager.canLoad(activity);
        assertEquals(1, manager.bannerContainer.getChildCount());
        // During login the overlay is one ImageView in bannerContainer that draws
        // LoadingDotsDrawable.
        assertTrue(((ImageView) manager.bannerContainer.getChildAt(0)).getDrawable() instanceof LoadingDotsDrawable);

        // Login ends asynchronously, so this polls for at most 50 × 100 ms = 5 s and runs the main
        // looper between sleeps.
        for (int i = 0; i < 50 && !manager.loggedIn; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One more looper pass lets the overlay removal that follows login run.
        ShadowLooper.idleMainLooper();

        assertTrue(manager.loggedIn);
        assertEquals(0, manager.bannerContainer.getChildCount());
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The uid is the absolute value of the ANDROID_ID string's hashCode. Widening to long
        // before abs matters: Integer.MIN_VALUE gives 2147483648 instead of staying negative, and
        // a hash of -5 gives "5". String.valueOf turns a missing id into "null".
        assertEquals(String.valueOf(Math.abs((long) String.valueOf(androidId).hashCode())),
                AccountStore.getInstance().getAccount().getUid());
    }

    @Test
    public void unpaidOrderIsReportedFailedWithTheServiceCode() {
        MiCommplatform.setVerified(true);
        PlayerConfig order = order("order-1", "coins_60");
        payLoggedIn(order);

        assertEquals(1, results.size());
        // A verified user with the default cancel result gets one callback carrying
        // CODE_PAY_CANCEL.
        assertEquals(MiCommplatform.CODE_PAY_CANCEL, results.get(0).getErrorCode());
    }

    @Test
    public void paidOrderIsReportedPaid() {
        MiCommplatform.setPayResult(0);
        MiCommplatform.setVerified(true);
        PlayerConfig order = order("order-2", "coins_60");
        payLoggedIn(order);

        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getErrorCode());
        assertEquals("order-2", results.get(0).getOrderId());
        // On success the callback carries the same order id and PLATFORM_CODE in its volume field.
        assertEquals(SdkManager.PLATFORM_CODE, results.get(0).getVolume());
    }

    @Test
    public void payIsRefusedBeforeInitAndWithoutProduct() {
        PlayerConfig early = order("order-3", "coins_60");
        manager.showAd(activity, early);
        // Before canLoad, showAd marks the order -2 without opening any screen.
        assertEquals(-2, early.getErrorCode());

        PlayerConfig noProduct = order("order-4", null);
        payLoggedIn(noProduct);
        assertEquals(-3, noProduct.getErrorCode());
        // Both refusals were also sent to the callback, which makes two results.
        assertEquals(2, results.size());
    }

    @Test
    public void realNameFailureBeforePayFailsTheOrderWithMinus1001() {
        PlayerConfig order = order("order-5", "coins_60");
        payLoggedIn(order);

        // setVerified stays false from tearDown's defaults, so the order stops before payment with
        // -1001 and is reported once.
        assertEquals(-1001, order.getErrorCode());
        assertEquals(1, results.size());
    }

    @Test
    public void minorsPayLimitNoticeConfirmFailsTheOrderWith3106() {
        // A null pay result leaves the payment open, so the pay limit notice below can decide the
        // outcome.
        MiCommplatform.setPayResult(null);
        MiCommplatform.setVerified(true);
        PlayerConfig order = order("order-6", "coins_600");
        payLoggedIn(order);

        PayListActivity screen = Robolectric.buildActivity(PayListActivity.class).setup().get();
        // Confirming the pay limit notice through a PayHandler of a new PayListActivity gives the
        // order 3106.
        new PayLimitNoticeListener(new PayListActivity.PayHandler(screen), "").onConfirm();

        assertEquals(3106, order.getErrorCode());
    }

    @Test
    public void sessionCheckPostsSignedParamsToTheServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] body = new String[1];
        final CountDownLatch received = new CountDownLatch(1);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // InputStream.transferTo needs Java 9 or later.
            in.transferTo(out);
            body[0] = out.toString(StandardCharsets.UTF_8.name());
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            // Closing the exchange ends the reply before the latch is released, so the client sees
            // a complete response.
            exchange.close();
            received.countDown();
        });
        server.start();
        // serverUrl is static, so the finally block restores it even when the await fails.
        String defaultUrl = SdkManager.serverUrl;
        try {
            SdkManager.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/session";
            manager.appId = "2882303761";
            manager.appKey = "key-1";
            manager.userId = "42";
            manager.sessionId = "s-9";
            // verifySession sends asynchronously, so the latch waits up to 10 s for the server to
            // receive the body.
            manager.verifySession();

            assertTrue(received.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
            SdkManager.serverUrl = defaultUrl;
        }
        String sep = StringDecoder.decode(new byte[]{}, 25);
        // The body ends with the separator and then 40 hex digits, which is 20 HMAC-SHA1 bytes ×
        // 2. Everything before that is the signed query.
        String query = body[0].substring(0, body[0].length() - 40 - sep.length());
        // Only the values are checked, each after an "=", since the parameter names come from
        // decoded strings.
        assertTrue(query.contains("=2882303761") && query.contains("=42") && query.contains("=s-9"));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("key-1".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(query.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff turns a negative byte into 0–255, so -1 prints as "ff" and every
            // byte gives exactly two lowercase digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        // The signature is HMAC-SHA1 over the query with the app key, and the full body is the
        // failure message.
        assertTrue(body[0], body[0].endsWith(hex.toString()));
    }

    @Test
    public void exitWhenNotLoggedInKillsTheProcess() {
        manager.canLoad(activity);
        // Earlier kills are cleared so that only this exit path can mark the process killed.
        ShadowProcess.clearKilledProcesses();

        assertTrue(LifecycleBridge.getInstance().openExitGame());
        ShadowLooper.idleMainLooper();

        // With no login, openExitGame reports true and, once the looper has run, kills this
        // process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
