/*
 * Connects a host ad and payment base class to the MiCommplatform game SDK for login, purchase,
 * exit and a placeholder banner. canLoad reads the app credentials, registers exit and state
 * hooks, starts a polling task every 200 ms and schedules the banner. When the polling task
 * completes, a process-support check either attempts login from the launcher activity or hides the
 * banner. A successful miLogin stores the uid and session, hides the banner, starts the float
 * window and runs a signed session check against a server on a background thread. showAd sends
 * purchases through login first when needed, then builds a MiBuyInfo for miUniPay; the flags
 * loggedIn, pendingExit and bannerVisible are shared by SDK callbacks, lifecycle hooks and posted
 * UI work.
 */
package com.app.sdk.bridge;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvoria.bfs.AnalyticsHub;
import com.pgrcuq.RemoteConfig;
import com.device.DeviceInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.zj.txp.SplashAdBase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.util.ProcessUtils;
import app.loading.dots.LoadingDotsDrawable;
import sdkcore.common.common.util.util.ByteArrayDecoder;
import sdkcore.common.common.util.util.StringDecoder;
import sdkcore.platform.common.common.app.LauncherInfo;
import sdkcore.platform.common.common.util.AppHolder;
import sdkcore.platform.common.util.UiHandlers;
import app.config.asset.MainThreadDispatcher;
import sdkcore.platform.common.util.tools.Logger2;
import sdkcore.platform.util.common.AdManager;
import app.analytics.api.ParamSigner;
import app.analytics.api.ReportCallback;
import app.analytics.api.ReportTask;
import app.analytics.api.TopActivityWatcher;
import app.cache.sync2.LifecycleBridge;
import app.cache.sync2.PlayerConfig;
import sdkcore.platform.channel.bridge.AdData;
import sdkcore.platform.channel.platform.AccountStore;
import app.analytics.model.ChannelInfo;

public class SdkManager extends SplashAdBase {
    /**
     * Value returned by getPlatformId.
     */
    public static final int PLATFORM_TYPE = 3;
    /**
     * Value returned by getTimeoutMillis; it is the plain constant 106, not a computed duration.
     */
    public static final int PLATFORM_CODE = 106;


    /**
     * Exit hook that canLoad registers with LifecycleBridge. When a user is logged in it opens the
     * SDK exit flow and waits for its result code; otherwise it ends the process at once through
     * exitProcess.
     */
    public Runnable exitCallback = new Runnable() {

        @Override
        public void run() {
            Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 97) + pendingExit);


            // A second exit request that arrives while the SDK exit flow is still open is dropped,
            // so the exit dialog cannot be stacked.
            if (pendingExit) {
                return;
            }

            if (loggedIn) {
                pendingExit = true;
                MiCommplatform.getInstance().miAppExit(AppHolder.getInstance().getActivity(), new OnExitListner() {

                    @Override
                    public void onExit(int code) {
                        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 55), ByteArrayDecoder.decode(new byte[]{}, 88) + code + StringDecoder.decode(new byte[]{}, 224) + loggedIn);
                        // Cleared before the code is checked, so any result, including one that
                        // keeps the app running, allows a later exit request.
                        pendingExit = false;
                        // Code 10001 stops the heartbeat and kills the app processes through
                        // ProcessUtils, and -18006 goes through exitProcess. Any other code only
                        // clears pendingExit, so the app keeps running.
                        if (code == 10001) {

                            Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 22), ByteArrayDecoder.decode(new byte[]{}, 120));
                            stopHeartbeat();
                            ProcessUtils.killAppProcesses(AppHolder.getInstance().getActivity());
                        } else if (code == -18006) {

                            exitProcess();
                        }
                    }
                });
            } else {
                // With no logged-in user there is no SDK exit flow to show.
                exitProcess();
            }
        }
    };
    /**
     * appId and appKey are filled by canLoad from AdData. verifySession sends appId as a parameter
     * and uses appKey as the signing key.
     */
    public String appId = null;
    public String appKey = null;
    /**
     * Set while a delayed login onError is pending, so that only one failure callback is queued at
     * a time.
     */
    public boolean loginInProgress = false;
    /**
     * Set from the account on a login with code 0 and read by verifySession on its own thread.
     */
    public String userId = null;
    /**
     * Target URL for the verifySession POST.
     */
    public static String serverUrl = ByteArrayDecoder.decode(new byte[]{}, 114);


    /**
     * True while the SDK exit flow is open. It is cleared by the exit result and by
     * onActivityStart and onActivityStop.
     */
    public boolean pendingExit;
    public String sessionId = null;
    /**
     * Set to true only on a login with code 0. showAd uses it to skip login, and exitCallback uses
     * it to choose the SDK exit flow.
     */
    public boolean loggedIn = false;
    /**
     * Starts true. It becomes false when the process check fails or the current activity is not
     * the launcher, and true again when the process check passes. showBanner does nothing while it
     * is false.
     */
    public boolean bannerVisible = true;
    /**
     * Looked up once through AdManager in showBanner and then reused. hideBannerNow empties it and
     * sets it to GONE.
     */
    public FrameLayout bannerContainer;

    public static final String presetText = StringDecoder.decode(new byte[]{}, 167);


    public static final String presetLabel = StringDecoder.decode(new byte[]{}, 9);


    /**
     * Single thread that runs pollTask, scheduled by canLoad.
     */
    public ScheduledExecutorService pollExecutor = Executors.newScheduledThreadPool(1);


    /**
     * Separate single thread for the heartbeat. stopHeartbeat shuts it down for good.
     */
    public ScheduledExecutorService heartbeatExecutor = Executors.newScheduledThreadPool(1);


    /**
     * Created by the first startHeartbeat call; a non-null value means the heartbeat was already
     * scheduled. It stays set after stopHeartbeat, so startHeartbeat never schedules again.
     */
    public TopActivityWatcher heartbeatTask;


    /**
     * Its listener comes from startLoginPolling and its future from canLoad, and stateListener
     * marks it finished.
     */
    public ReportTask pollTask = new ReportTask();


    /**
     * Registered with AppHolder in canLoad. Every state change, whatever its value, marks pollTask
     * finished.
     */
    public AppHolder.StateListener stateListener = new AppHolder.StateListener() {
        @Override
        public void onStateChanged(int state) {
            Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 214));
            pollTask.setFinished(true);
        }
    };


    /**
     * Returns a fixed decoded string, not a value read from configuration.
     */
    @Override
    public String getAdUnitId() {
        return StringDecoder.decode(new byte[]{}, 58);
    }

    @Override
    public int getPlatformId() {
        return PLATFORM_TYPE;
    }

    @Override
    public int getTimeoutMillis() {
        return PLATFORM_CODE;
    }


    /**
     * Idempotent. Only the first call schedules the watcher: first after 8 s, then 1 s after each
     * run ends, because scheduleWithFixedDelay measures from the end of a run.
     */
    public final void startHeartbeat() {
        if (heartbeatTask == null) {
            heartbeatTask = new TopActivityWatcher();
            ScheduledFuture future = heartbeatExecutor.scheduleWithFixedDelay(heartbeatTask, 8L, 1L, TimeUnit.SECONDS);
            // The future is kept on the watcher so it travels with the task.
            heartbeatTask.setFuture(future);
        }
    }


    /**
     * Marks the watcher cancelled and calls shutdownNow, which interrupts a run in progress. Once
     * the executor reports isShutdown, later calls skip everything after the first log line.
     */
    public final void stopHeartbeat() {
        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 172), ByteArrayDecoder.decode(new byte[]{}, 2));
        ScheduledExecutorService service = heartbeatExecutor;
        if (service != null && !service.isShutdown()) {
            Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 144), ByteArrayDecoder.decode(new byte[]{}, 50));
            TopActivityWatcher watcher = heartbeatTask;
            if (watcher != null) {
                watcher.setCancelled(true);
            }
            heartbeatExecutor.shutdownNow();
        }
    }


    /**
     * Only installs the completion listener. canLoad calls it before scheduling pollTask, so the
     * listener exists by the time the task can complete.
     */
    public final void startLoginPolling() {
        pollTask.setListener(new ReportCallback() {

            @Override
            public void onComplete() {
                // A supported process brings the banner back and tries login with the current
                // activity; an unsupported one hides the banner and never logs in.
                boolean supported = ProcessUtils.isSupported();
                Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 87) + supported);
                if (supported) {
                    bannerVisible = true;
                    Activity activity = AppHolder.getInstance().getActivity();
                    loginIfLauncher(activity);
                } else {
                    bannerVisible = false;
                    hideBannerNow();
                }
            }
        });
    }


    /**
     * Starts the heartbeat, sends an analytics event, then calls miLogin. Result code 0 is
     * success, -18006 is ignored, and any other code reports an error through the callback after a
     * 1 s delay.
     */
    public final void performLogin(final Activity activity, final LoginCallback callback) {
        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 35), ByteArrayDecoder.decode(new byte[]{}, 84));

        startHeartbeat();
        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 127), ByteArrayDecoder.decode(new byte[]{}, 176));


        AnalyticsHub.getInstance().event(AppHolder.getInstance().getContext(), ByteArrayDecoder.decode(new byte[]{}, 58));

        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 87), ByteArrayDecoder.decode(new byte[]{}, 81) + code);
                // For -18006 neither callback method runs, so a caller waiting on the callback
                // gets no answer.
                if (code != -18006) {
                    switch (code) {
                        case 0:
                            Logger2.i(StringDecoder.decode(new byte[]{}, 192), ByteArrayDecoder.decode(new byte[]{}, 61));

                            // The account goes to AccountStore only when it has a non-empty uid.
                            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUid())) {
                                ChannelInfo channelInfo = new ChannelInfo();
                                channelInfo.setUid(accountInfo.getUid());
                                channelInfo.setNickname(accountInfo.getNikename());
                                channelInfo.setSession(accountInfo.getSessionId());
                                Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 55) + channelInfo.toString());

                                AccountStore.getInstance().submit(channelInfo);
                            }

                            hideBannerNow();
                            Logger2.i(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 21));
                            AnalyticsHub.getInstance().event(AppHolder.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 25));

                            // userId and sessionId are written before verifySession starts below,
                            // so its thread reads the new values.
                            userId = accountInfo.getUid();
                            sessionId = accountInfo.getSessionId();
                            loggedIn = true;
                            // The float window starts only after a successful login.
                            MiFloatManager.startFloat(activity);

                            // The callback always runs on the activity's UI thread and gets an
                            // empty string as its data.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess("");
                                    }
                                }
                            });
                            verifySession();
                            break;
                        default:
                            // Throttles failures. If two failures arrive within 1 s, only the
                            // first queues onError, because the flag stays true until the delayed
                            // runnable clears it. A null callback queues nothing.
                            if (callback != null && !loginInProgress) {
                                loginInProgress = true;
                                MainThreadDispatcher.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginInProgress = false;
                                        callback.onError(code, ByteArrayDecoder.decode(new byte[]{}, 242) + code);
                                    }
                                }, 1000L);
                            }
                            break;
                    }
                }
            }
        });
    }


    // Checks the session on the server and reports the outcome to analytics.
    public final void verifySession() {
        // Runs on a new thread because httpPost blocks for up to 10 s to connect and 10 s to read.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // appId, userId and sessionId are sent under fixed decoded keys. The same map
                // feeds both the sorted query and the signature.
                Map<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decode(new byte[]{}, 239), appId);
                params.put(StringDecoder.decode(new byte[]{}, 134), userId);
                params.put(StringDecoder.decode(new byte[]{}, 7), sessionId);

                String queryString = ParamSigner.sortedQuery(params);


                try {
                    // Signing sits inside the try, so a signing failure drops the whole check
                    // without sending an analytics event.
                    String requestSign = ParamSigner.sign(params, appKey);

                    // The request body is the sorted query, a decoded separator, then the
                    // signature.
                    String requestBody = queryString + StringDecoder.decode(new byte[]{}, 25) + requestSign;
                    String response = httpPost(serverUrl, requestBody);
                    Logger2.i(StringDecoder.decode(new byte[]{}, 52), ByteArrayDecoder.decode(new byte[]{}, 74) + response);

                    // httpPost returns an empty string on a non-200 status or on any failure, so
                    // those cases end here with no event.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(response);

                    // Default message and error code, used when the body's code field is not 200
                    // or its status is not 407, 408 or 409.
                    String message = ByteArrayDecoder.decode(new byte[]{}, 27);
                    String errorCode = StringDecoder.decode(new byte[]{}, 134);
                    // Both values are fields of the JSON body, not the HTTP status, which httpPost
                    // has already required to be 200. A missing code field reads as -1 and a
                    // missing postponed field reads as 0.
                    int httpCode = jsonObject.optInt(ByteArrayDecoder.decode(new byte[]{}, 95), -1);
                    int postponed = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 237));
                    Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 194), ByteArrayDecoder.decode(new byte[]{}, 157) + postponed);


                    // For example, a body with code 200 and status 409 takes the 409 message and
                    // code. A body with code 500, or with code 200 and status 400, keeps the
                    // defaults.
                    if (200 == httpCode) {
                        int statusCode = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 209), -1);
                        switch (statusCode) {
                            case 408:
                                message = StringDecoder.decode(new byte[]{}, 16);
                                errorCode = StringDecoder.decode(new byte[]{}, 6);
                                break;


                            case 409:
                                message = ByteArrayDecoder.decode(new byte[]{}, 38);
                                errorCode = ByteArrayDecoder.decode(new byte[]{}, 102);
                                break;


                            case 407:
                                message = StringDecoder.decode(new byte[]{}, 22);
                                errorCode = StringDecoder.decode(new byte[]{}, 112);
                                break;
                            default:
                                break;
                        }
                    }


                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put(StringDecoder.decode(new byte[]{}, 108), message);
                    paramsMap.put(StringDecoder.decode(new byte[]{}, 73), errorCode);
                    paramsMap.put(StringDecoder.decode(new byte[]{}, 140), ByteArrayDecoder.decode(new byte[]{}, 103));
                    // The postponed value is added only when it is positive, so a missing field or
                    // 0 leaves it out of the event.
                    if (postponed > 0) {
                        paramsMap.put(ByteArrayDecoder.decode(new byte[]{}, 159), String.valueOf(postponed));
                    }

                    Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 15), ByteArrayDecoder.decode(new byte[]{}, 226));

                    AnalyticsHub.getInstance().event(AppHolder.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 148), paramsMap);

                } catch (Exception e) {
                    // Any exception from signing, JSON parsing or the event call is printed and
                    // swallowed, and no event is sent.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Never returns null. It returns the response lines, each followed by a decoded separator, or
     * an empty string on a non-200 status or on any exception.
     */
    public final String httpPost(final String url, final String body) {
        StringBuilder responseContent = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A ProtocolException is handled here so the rest of the setup still runs with the
            // connection's default method.
            try { connection.setRequestMethod(ByteArrayDecoder.decode(new byte[]{}, 193)); } catch (java.net.ProtocolException e) { e.printStackTrace(); }
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 62));
            connection.setRequestProperty(ByteArrayDecoder.decode(new byte[]{}, 39), ByteArrayDecoder.decode(new byte[]{}, 105));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 240));

            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The connection is opened explicitly before the body is written.
            connection.connect();

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low eight bits of each char, so the body goes out as one
            // byte per character.
            dos.writeBytes(body);
            dos.flush();
            dos.close();

            // Only status 200 reads the body; every other status returns an empty string.
            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StringDecoder.decode(new byte[]{}, 114)));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseContent.append(line).append(ByteArrayDecoder.decode(new byte[]{}, 138));
                }
            } else {
                responseContent = new StringBuilder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // The connection is closed on every path once it has been created.
                connection.disconnect();
            }
        }
        return responseContent.toString();
    }


    /**
     * Wraps the merchant order id, delivery flag and error message in a MiReportOrder and hands it
     * to the SDK.
     */
    public final void reportOrder(String orderId, String errorMessage, boolean delivery) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(orderId);
        miReportOrder.setDelivery(delivery);
        miReportOrder.setErrMsg(errorMessage);

        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }


    /**
     * Returns true when the remote config value is null or empty, or equals a fixed decoded
     * sentinel. The login retry in loginIfLauncher depends on this.
     */
    public final boolean isChannelMissing() {
        String channelId = RemoteConfig.getConfigValue(ByteArrayDecoder.decode(new byte[]{}, 219));
        Logger2.d(StringDecoder.decode(new byte[]{}, 84), ByteArrayDecoder.decode(new byte[]{}, 52) + channelId);

        if (TextUtils.isEmpty(channelId) || channelId.equals(ByteArrayDecoder.decode(new byte[]{}, 81))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every call after the first returns true right away. The first call reads the credentials,
     * registers the hooks, starts polling and schedules the banner.
     */
    @Override
    public boolean canLoad(Context context) {
        if (isInitialized()) {
            return true;
        }
        AdData config = AdData.getInstance();


        appId = config.getString(ByteArrayDecoder.decode(new byte[]{}, 87));
        appKey = config.getString(ByteArrayDecoder.decode(new byte[]{}, 121));
        // Removes every copy of a decoded substring from each credential. Null or empty values are
        // left unchanged.
        if (appId != null && appId.length() > 0) {
            appId = appId.replace(ByteArrayDecoder.decode(new byte[]{}, 129), "");
        }
        if (appKey != null && appKey.length() > 0) {
            appKey = appKey.replace(StringDecoder.decode(new byte[]{}, 4), "");
        }


        // Tells the SDK the user agreed, before any login can start from polling.
        MiCommplatform.getInstance().onUserAgreed(AppHolder.getInstance().getActivity());


        LifecycleBridge.getInstance().setOpenExitGameCallback(exitCallback);
        AppHolder.getInstance().addStateListener(stateListener);

        // initialized is set before polling starts, so a later canLoad cannot register the hooks
        // or the poll a second time.
        initialized = true;
        startLoginPolling();
        // pollTask runs at once, then 200 ms after each run ends.
        ScheduledFuture future = pollExecutor.scheduleWithFixedDelay(pollTask, 0L, 200L, TimeUnit.MILLISECONDS);
        pollTask.setFuture(future);

        scheduleShowBanner();
        // When this check passes, the banner is shown at once and canLoad returns true. Otherwise
        // canLoad returns false, but the banner scheduled above still appears after 2 s if
        // bannerVisible is still true.
        if (findLauncherActivityCheck(context)) {
            showBanner();
            return true;
        }
        return false;
    }


    /**
     * Returns the class name of the first activity in the package that matches a decoded action
     * and category. It returns null when the package is not found or no activity matches; which
     * match is first depends on PackageManager's order.
     */
    public final String findLauncherActivity(final Context context, final String packageName) {
        String result = null;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null)
            return null;

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 120), null);
        intent.addCategory(ByteArrayDecoder.decode(new byte[]{}, 96));
        intent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveInfoList) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 254) + info);
        }

        ResolveInfo resolveInfo = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            result = activityInfo.name;
        }
        return result;
    }

    /**
     * Posted to the main handler with a 2000 ms delay. showBanner checks bannerVisible again when
     * it runs, so a hide in the meantime stops it.
     */
    public final void scheduleShowBanner() {
        UiHandlers.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        }, 2000L);
    }


    /**
     * Touches views, so it must run on the main thread. Each call replaces the container's
     * contents with a single full-size ImageView showing LoadingDotsDrawable; clicking it only
     * writes a log line.
     */
    public final void showBanner() {
        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 196), ByteArrayDecoder.decode(new byte[]{}, 142) + bannerVisible);
        if (!bannerVisible) {
            return;
        }
        if (bannerContainer == null) {
            bannerContainer = AdManager.getManager().getContainer(ByteArrayDecoder.decode(new byte[]{}, 92));
        }
        // If AdManager has no container yet, this call does nothing and the next call looks it up
        // again.
        if (bannerContainer == null) {
            Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 198), ByteArrayDecoder.decode(new byte[]{}, 74));
            return;
        }
        bannerContainer.removeAllViews();
        ImageView imageView = new ImageView(AppHolder.getInstance().getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger2.i(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 176));
            }
        });
        imageView.setImageDrawable(new LoadingDotsDrawable(AppHolder.getInstance().getActivity(), StringDecoder.decode(new byte[]{}, 110)));
        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 234));
        bannerContainer.addView(imageView);
    }

    /**
     * Posts its work to the main handler, so SDK callbacks and worker threads can call it. It does
     * not change bannerVisible; each caller sets that itself.
     */
    public final void hideBannerNow() {
        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 1) + bannerVisible + StringDecoder.decode(new byte[]{}, 44) + bannerContainer);
        UiHandlers.getMainHandler().post(new Runnable() {
            public void run() {
                if (bannerContainer == null)
                    return;
                Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 226), ByteArrayDecoder.decode(new byte[]{}, 172));
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the process kill to the main thread and calls release right after posting it.
     */
    public void exitProcess() {
        AdData.getInstance().postToMainThread(new Runnable() {
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        AdData.getInstance().release();
    }


    // Logs in only when the current activity is the app's launcher activity.
    public final void loginIfLauncher(final Activity activity) {
        // A null or finishing activity only produces a log line.
        if (activity != null && !activity.isFinishing()) {
            String launcher = LauncherInfo.getInstance().getLauncherName();
            String currentActivity = activity.getClass().getName();
            // Three names are compared: the launcher name from LauncherInfo, the current
            // activity's class and the launcher resolved from the package.
            String resolvedLauncher = findLauncherActivity(activity, activity.getPackageName());

            Logger2.i(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 25) + launcher + ByteArrayDecoder.decode(new byte[]{}, 48) + currentActivity + ByteArrayDecoder.decode(new byte[]{}, 62) + resolvedLauncher);

            // Login goes ahead when the current class matches either launcher name. For example,
            // with a stored launcher a.Splash, a current activity a.Main and a resolved launcher
            // a.Main, login runs; with a current activity a.Shop it does not.
            if (!launcher.equals(currentActivity) && !currentActivity.equals(resolvedLauncher)) {
                Logger2.i(StringDecoder.decode(new byte[]{}, 83), ByteArrayDecoder.decode(new byte[]{}, 176));
                bannerVisible = false;
                hideBannerNow();
            } else {
                performLogin(activity, new LoginCallback() {
                    @Override
                    public void onError(int code, String message) {
                        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 63));
                        // On failure, login is tried again only when the channel value is missing.
                        // Each new failure comes 1 s after its attempt, so the retries are spaced
                        // by that delay.
                        if (isChannelMissing()) {
                            loginIfLauncher(activity);
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger2.i(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 172) + data);
                    }
                });
            }
            return;
        }
        Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 190));
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        // Coming back to an activity clears the exit guard, so exit can be requested again after
        // the exit flow is left without a result.
        super.onActivityStart(activity);
        if (pendingExit) {
            pendingExit = false;
        }
    }


    @Override
    public void onActivityStop(Activity activity) {
        super.onActivityStop(activity);
        // Leaving an activity clears the exit guard as well.
        pendingExit = false;
    }


    /**
     * Reports error -2 if canLoad has not finished setting up. A logged-in user goes straight to
     * the purchase; otherwise login runs first, and a login failure reports error 1. A login
     * result of -18006 calls neither branch, so that order gets no result here.
     */
    @Override
    public void showAd(final Activity activity, final PlayerConfig orderInfo) {
        if (!isInitialized()) {
            Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 209), ByteArrayDecoder.decode(new byte[]{}, 127));
            orderInfo.setErrorCode(-2);
            exitCallbackRun(orderInfo);
            return;
        }

        if (loggedIn) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 225));
            preparePurchase(activity, orderInfo, true);
        } else if (!loggedIn) {
            Logger2.i(ByteArrayDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 27));
            performLogin(activity, new LoginCallback() {
                @Override
                public void onSuccess(String loginData) {
                    preparePurchase(activity, orderInfo, true);
                }

                @Override
                public void onError(int errorCode, String message) {
                    orderInfo.setErrorMessage(StringDecoder.decode(new byte[]{}, 250));
                    orderInfo.setErrorCode(1);
                    exitCallbackRun(orderInfo);
                }
            });
        }
    }


    public final void preparePurchase(Activity activity, final PlayerConfig orderInfo, final boolean retry) {
        Logger2.i(StringDecoder.decode(new byte[]{}, 160), ByteArrayDecoder.decode(new byte[]{}, 247) + orderInfo);


        // A null product code ends the order with error -3 before any SDK call.
        String productId = orderInfo.getProductCode();
        if (productId == null) {
            orderInfo.setErrorCode(-3);
            exitCallbackRun(orderInfo);
            return;
        }


        String pkg = DeviceInfo.getPackageName();
        String as = DeviceInfo.getDeviceId();
        String sceneName = orderInfo.getPath();
        // The user info string is package name, separator, device id, separator, then the order's
        // path.
        String userInfo = pkg + ByteArrayDecoder.decode(new byte[]{}, 38) + as + StringDecoder.decode(new byte[]{}, 100) + sceneName;


        final MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(orderInfo.getOrderId());
        buyInfo.setProductCode(productId);
        // Each order buys exactly one unit of the product.
        buyInfo.setCount(1);
        buyInfo.setCpUserInfo(userInfo);

        Logger2.i(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 69) + orderInfo.getOrderId());
        Logger2.i(StringDecoder.decode(new byte[]{}, 169), ByteArrayDecoder.decode(new byte[]{}, 144) + userInfo);

        launchPay(activity, orderInfo, buyInfo, true);
    }

    /**
     * The pay result is handled by PayResultListener, which gets this manager, the order, the
     * retry flag, the activity and the buy info.
     */
    public final void launchPay(Activity activity, PlayerConfig orderInfo, MiBuyInfo buyInfo, boolean retry) {
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new PayResultListener(this, orderInfo, retry, activity, buyInfo));
    }


    /**
     * performLogin calls onSuccess with an empty string on the UI thread. It calls onError through
     * MainThreadDispatcher 1 s after the failure, with the SDK code and a decoded prefix followed
     * by that code.
     */
    public static interface LoginCallback {
        void onSuccess(String loginData);

        void onError(int errorCode, String message);
    }

}
