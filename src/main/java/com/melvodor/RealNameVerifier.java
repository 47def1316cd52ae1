/*
 * Decides whether to open a sign-in or verification screen and, in the background, fetches a
 * server record about this device that controls an auth dialog. init registers a tracker listener
 * once, guarded by the static inited flag, then calls openAuth. Each listener callback runs
 * queryDeviceRealNameInfo, which skips the request when a value is already cached and otherwise
 * sends a GET on a worker thread. A 200 reply goes through processBody into Preferences, and
 * tryShowAuthDialog then reads those values back on the AppDelegate2 thread.
 */
package com.melvodor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.login.LoginActivity;
import com.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import core.common.lang.text.codec.StringDecoder;
import core.common.lang.text.codec.ByteArrayDecoder;
import app.ads.sdk.wrapper.ActivityTracker;
import app.net.http.HttpResponse;
import app.config.asset.MainThreadDispatcher;
import app.config.asset.DataEncoder;
import core.sdk.base.util.tools.Logger2;
import app.config.asset.storage.prefs.Preferences;
import core.sdk.base.util.ui.dialog.DimenUtils;

public class RealNameVerifier {
    private static final String TAG = ByteArrayDecoder.decode(new byte[]{}, 29);
    /**
     * Static, so it is shared by every instance: after the first init, later init calls on any
     * instance return early and neither register another listener nor call openAuth.
     */
    public static boolean inited = false;

    /**
     * Returns true only when the stored value is non-empty, differs from the first decoded
     * constant and equals the second; a missing key reads as "" and yields false.
     */
    private boolean alreadyDeviceRealName() {
        String savedName = Preferences.getString(StringDecoder.decode(new byte[]{}, 136), "");
        if (savedName.isEmpty()) return false;
        if (savedName.equals(ByteArrayDecoder.decode(new byte[]{}, 237))) return false;
        return savedName.equals(StringDecoder.decode(new byte[]{}, 152));
    }

    /**
     * Collects values from DeviceInfo plus one empty field, logs them, and returns the JSON run
     * through DataEncoder so it can be appended to the request URL.
     */
    private String getDeviceQueryParams() {
        JSONObject params = new JSONObject();
        // A JSONException from put is ignored, so the object keeps the fields added before the
        // failure.
        try {
            params.put(StringDecoder.decode(new byte[]{}, 209), DeviceInfo.getPackageName());
            params.put(StringDecoder.decode(new byte[]{}, 227), DeviceInfo.getAppIdentifier());
            params.put(StringDecoder.decode(new byte[]{}, 204), DeviceInfo.getOaid());
            params.put(ByteArrayDecoder.decode(new byte[]{}, 83), DeviceInfo.getStoredString2());
            params.put(ByteArrayDecoder.decode(new byte[]{}, 129), DeviceInfo.getStoredId2());
            params.put(StringDecoder.decode(new byte[]{}, 146), DeviceInfo.getOaid2());
            params.put(StringDecoder.decode(new byte[]{}, 122), DeviceInfo.getDeviceId2());
            params.put(ByteArrayDecoder.decode(new byte[]{}, 167), "");
        } catch (JSONException ignored) {
        }
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 145), ByteArrayDecoder.decode(new byte[]{}, 115) + params.toString());
        return DataEncoder.encode(params.toString());
    }

    /**
     * Preferences change only when the body is a JSON object whose status equals one fixed decoded
     * value; a null or empty body, or any other status, is logged and nothing is stored.
     */
    private void processBody(String body) {
        if (body == null || body.isEmpty()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 80), ByteArrayDecoder.decode(new byte[]{}, 224));
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // getString throws JSONException when the key is missing, which lands in the catch, so
            // nothing is stored.
            String status = json.getString(StringDecoder.decode(new byte[]{}, 100));
            Logger2.log(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 203) + json);
            if (status == null || status.isEmpty() || !status.equals(StringDecoder.decode(new byte[]{}, 73))) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 161), ByteArrayDecoder.decode(new byte[]{54, 90, 118, 112, 104, 118, 84, 85, 116, 57, 105, 56, 50, 102, 110, 69, 53, 65, 61, 61, 10}, 172) + status);
                return;
            }
            // The name is stored only when non-empty; a missing name key throws before age or the
            // flag are written.
            String realName = json.getString(StringDecoder.decode(new byte[]{}, 138));
            if (realName != null && !realName.isEmpty()) {
                Preferences.putString(StringDecoder.decode(new byte[]{}, 159), realName);
            }
            // Writes happen in the order name, age, flag, so a missing or non-numeric age throws
            // after the name is saved and leaves the flag unset.
            int age = json.getInt(StringDecoder.decode(new byte[]{}, 8));
            Preferences.putInt(StringDecoder.decode(new byte[]{}, 132), age);
            Preferences.putBoolean(StringDecoder.decode(new byte[]{-84, -55, -65, -42, -75, -48, -93, -4, -107, -5, -99, -14, -83, -33, -70, -53, -66, -37, -88, -36, -125, -27, -116, -30, -117, -8, -112, -11, -111}, 200), true);
        } catch (JSONException e) {
            Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 25) + e.toString());
        }
    }

    private void queryDeviceRealNameInfo() {
        String cachedUserId = Preferences.getString(ByteArrayDecoder.decode(new byte[]{}, 129), "");
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 160) + cachedUserId);
        // Only query when no value is cached yet
        if (cachedUserId != null && !cachedUserId.isEmpty()) return;
        // The full URL is the result of encryptWithKey followed by the encoded parameters.
        String url = DeviceInfo.encryptWithKey(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 210)) + getDeviceQueryParams();
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 56) + url);
        core.sdk.base.util.task.AsyncThreadExecutor2.getInstance().submit(new core.sdk.base.util.task.BackgroundJob() {
            @Override
            public void execute() {
                HttpResponse resp = new app.net.http.RequestManager().get(url);
                // Only a non-null response with code 200 reaches processBody; the dialog check
                // runs even when the body was rejected, and then relies on values stored earlier.
                if (resp != null && resp.getCode() == 200) {
                    String body = resp.getBody();
                    processBody(body);
                    tryShowAuthDialog();
                } else {
                    Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 193));
                }
            }
        });
    }

    /**
     * Posts to AppDelegate2 so the checks and show() run there instead of on the worker thread.
     * The dialog appears only when the flag is set, alreadyDeviceRealName is true and the stored
     * age is at least 18: an age of 17, or the default 0 when none was saved, shows nothing.
     */
    private void tryShowAuthDialog() {
        core.sdk.base.util.AppDelegate2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                boolean isForeground = appstate.util.flags.auth.AuthState.isFlagSet();
                Logger2.log(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 128) + alreadyDeviceRealName() + ByteArrayDecoder.decode(new byte[]{}, 30) + isForeground);
                if (isForeground && alreadyDeviceRealName()) {
                    int age = Preferences.getInt(ByteArrayDecoder.decode(new byte[]{}, 229), 0);
                    if (age >= 18) {
                        DimenUtils authDialog = core.sdk.base.util.ui.DialogRegistry.authDialog;
                        if (authDialog != null) {
                            authDialog.show();
                        }
                    }
                }
            }
        });
    }

    public void init(final Context context) {
        Logger2.logInfo(ByteArrayDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 173) + inited);
        if (inited) return;
        // Every onResult triggers a query whatever its code; the query returns early once a value
        // is cached.
        ActivityTracker.getInstance().addListener(new ActivityTracker.Listener() {
            @Override
            public void onResult(int code) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 85), ByteArrayDecoder.decode(new byte[]{}, 92));
                queryDeviceRealNameInfo();
            }
        });
        inited = true;
        openAuth(context);
    }

    /** Opens the sign-in screen when the app requires it, else the real-name screen once privacy is agreed. */
    public void openAuth(final Context context) {
        // Sign-in takes priority; the delayed launch happens only when sign-in is not required,
        // ClassChecker reports false and privacy is done.
        boolean authRequired = core.sdk.base.app.auth.AuthConfig.getInstance().isAuthRequired();
        boolean privacyDone = core.sdk.base.app.auth.AuthConfig.getInstance().isPrivacyDone();
        Logger2.logInfo(ByteArrayDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 172) + privacyDone + ByteArrayDecoder.decode(new byte[]{}, 194) + authRequired);
        if (authRequired) {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, LoginActivity.class.getName());
                // An Activity context starts LoginActivity in its own task with no transition
                // animation; any other context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context instanceof Activity) {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else if (!core.sdk.plugin.auth.ClassChecker.isClassPresent() && privacyDone) {
            // start2 runs one second later on the dispatcher; an InterruptedException from it is
            // only printed.
            MainThreadDispatcher.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        core.sdk.plugin.auth.AuthLauncher.getInstance().start2(context);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000L);
        }
    }
}
