/*
 * Tracks a running amount in private shared preferences and decides, from a cached numeric level,
 * whether a requested amount must be refused, showing a centered dialog when it is. init must run
 * first: it binds prefs, loads the stored count and may zero it when the month changes. onPlayEnd
 * adds a successful run's page count to the local and stored totals and forwards it to a
 * ConfigCallback. When a callback is present, its count replaces the local one, both here and at
 * the start of checkAndShow.
 */
package app.core.cache.limit;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.mhllw.mi.R;
import com.pgrcuq.RemoteConfig;

import app.cache.sync2.PlayerConfig;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.ads.sdk.wrapper.ActivityTracker;
import app.config.remote.AppConfig;
import app.core.sdk.wrapper.config.ConfigHolder;
import app.core.sdk.wrapper.config.api.ConfigCallback;
import app.config.asset.AdConfigProvider;
import app.core.sdk.wrapper.util.Logger2;
import app.config.asset.storage.prefs.Preferences;
import app.config.asset.ThreadUtils;

public class AdCache {
    /**
     * Null until init runs, so checkTime, addAmount, getStoredCount and onPlayEnd must not be
     * called before init.
     */
    public SharedPreferences prefs;

    /**
     * Shows a limit dialog and returns true when the amount is not allowed for the current level.
     */
    public boolean checkAndShow(int pageCount) {

        String status = RemoteConfig.getConfigValue(StringDecoder2.decode(new byte[]{}, 225));
        // Because && binds tighter than ||, an enabled AppConfig alone is enough to run the check.
        // When neither condition holds, the method returns false and never blocks.
        if (status != null && !status.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 62)) || AppConfig.getInstance().isEnabled()) {
            try {
                // The callback's count overrides the local one when available. Any throwable is
                // swallowed, so the previous local value stays in use.
                ConfigCallback callback = ConfigHolder.callback;
                if (callback != null) {
                    count = callback.getCount();
                }
            } catch (Throwable ignored) {
            }
            // A level of -1 means it has not been loaded yet. It is read once and cached in the
            // field, with the preference key chosen by whether another stored string is empty. A
            // non-numeric stored value makes parseInt throw, and that is not caught here.
            if (level == -1) {
                String key;
                String def;
                if (TextUtils.isEmpty(Preferences.getString(StringDecoder2.decode(new byte[]{}, 90), ""))) {
                    key = StringDecoder.decode(new byte[]{}, 231);
                    def = StringDecoder.decode(new byte[]{}, 105);
                } else {
                    key = StringDecoder2.decode(new byte[]{}, 197);
                    def = StringDecoder2.decode(new byte[]{}, 10);
                }
                level = Integer.parseInt(Preferences.getString(key, def));
            }
            String content = StringDecoder2.decode(new byte[]{}, 16) + count + StringDecoder2.decode(new byte[]{}, 231) + level;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 29), content);

            String dialogText;
            // Level bands: any negative level and 0 to 7 always block with a fixed message. Levels
            // 8 to 15 use a cap of 20000, 16 to 17 a cap of 40000, and 18 or above never block.
            if (level < 0) {
                dialogText = StringDecoder2.decode(new byte[]{}, 133);
            } else if (level < 8) {
                dialogText = StringDecoder2.decode(new byte[]{}, 87);
            } else if (level < 16) {
                // The request blocks either when a single request is too large or when the running
                // total would pass the cap. For example, count 19000 plus pageCount 1500 gives
                // 20500, which is over 20000, so it blocks with a balance of 1000, formatted as
                // 10.0 before the pattern is applied.
                if (pageCount > 5000 || count + pageCount > 20000) {
                    int balance = 20000 - count;
                    // The balance is clamped so that a count already past the cap shows zero
                    // rather than a negative balance.
                    if (balance < 0) {
                        balance = 0;
                    }
                    DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 15));
                    String formatted = df.format(balance / 100f);
                    dialogText = StringDecoder2.decode(new byte[]{}, 230) + formatted + StringDecoder2.decode(new byte[]{}, 188);
                } else {
                    return false;
                }
            } else if (level < 18) {
                // This mirrors the lower band with doubled limits. For example, count 45000 gives
                // a balance of -5000, which is clamped to 0.
                if (pageCount > 10000 || count + pageCount > 40000) {
                    int balance = 40000 - count;
                    if (balance < 0) {
                        balance = 0;
                    }
                    DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 189));
                    String formatted = df.format(balance / 100f);
                    dialogText = StringDecoder2.decode(new byte[]{}, 103) + formatted + StringDecoder.decode(new byte[]{}, 185);
                } else {
                    return false;
                }
            } else {
                return false;
            }
            // The dialog is only posted to the UI thread, so true is returned before it appears.
            showDialog(dialogText);
            return true;
        }
        return false;
    }

    public final void showDialog(String message) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(ActivityTracker.getInstance().getActivity(), R.style.bit);
                dialog.setCancelable(true);
                // The back key cancels the dialog, but a tap outside it does not. The OK button
                // below cancels it explicitly.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ActivityTracker.getInstance().getActivity()).inflate(R.layout.bc7, null);
                TextView tvContent = linearLayout.findViewById(R.id.tv_content);
                TextView tvOk = linearLayout.findViewById(R.id.tv_OK);
                int screenWidth = AdConfigProvider.getDisplayInfo(ActivityTracker.getInstance().getActivity()).getWidth();
                // The width is 80 percent of the display width, multiplied before dividing, so
                // 1080 gives 864.
                int dialogWidth = screenWidth * 4 / 5;
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(message);
                dialog.show();
            }
        });

    }


    public int getCount() {
        return count;
    }

    /**
     * count holds the running amount for the current month. level is the cached tier, where -1
     * means not loaded.
     */
    public int count = 0;
    public int level = -1;

    /**
     * Only Calendar.MONTH values are compared. On a change, count and one stored value are zeroed.
     */
    public void checkTime() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        int month = calendar.get(Calendar.MONTH);
        // Defaulting to now means that, with no saved timestamp, the months match and nothing is
        // reset.
        long last = prefs.getLong(StringDecoder.decode(new byte[]{}, 241), now);
        calendar.setTimeInMillis(last);
        int lastMonth = calendar.get(Calendar.MONTH);
        if (month != lastMonth) {
            prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 68), 0).apply();
            count = 0;
        }
    }

    public void init(String smp) {
        prefs = ActivityTracker.getInstance().getApplication().getApplicationContext().getSharedPreferences(smp, Context.MODE_PRIVATE);
        // The stored count is loaded before checkTime so that a month change can zero it.
        count = prefs.getInt(StringDecoder.decode(new byte[]{}, 82), 0);
        checkTime();
    }

    /**
     * Two separate asynchronous writes store the new count and add the amount to a second stored
     * total.
     */
    public void addAmount(int amount) {
        count += amount;
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 114), getCount()).apply();
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 86), getStoredCount() + amount).apply();
    }

    public int getStoredCount() {
        return prefs.getInt(StringDecoder2.decode(new byte[]{}, 75), 0);
    }

    public void onPlayEnd(PlayerConfig config) {
        checkTime();
        // Only an error code of 0 counts. Any other code leaves the totals and the timestamp
        // unchanged.
        if (config.getErrorCode() == 0) {
            addAmount(config.getPageCount());
            prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 233), System.currentTimeMillis()).apply();
            try {
                ConfigCallback callback = ConfigHolder.callback;
                if (callback != null) {
                    callback.record(config.getPageCount());
                    // The callback's count replaces the sum that addAmount just computed.
                    this.count = ConfigHolder.callback.getCount();
                }
            } catch (Throwable ignored) {
            }
        }
    }


}
