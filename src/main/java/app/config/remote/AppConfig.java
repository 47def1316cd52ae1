/*
 * One shared instance reads the game's screen settings from the remote config under fixed keys and
 * turns them into typed values. Comma lists become arrays, and numeric keys go through intValue
 * with 0 as the fallback. Call init with an activity so that getOrientation reads the app's
 * resources rather than the system's. It also opens URLs through BrowserLauncher, reports a start
 * event to StatsReporter and builds a view that shows the app icon.
 */
package app.config.remote;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pgrcuq.RemoteConfig;

import app.ads.sdk.wrapper.StatsReporter;
import app.ui.widget.text.model.BrowserLauncher;

/** The game's settings for the agreement, notice and splash screens, read from the remote config. */
public class AppConfig {
    static final String KEY_PAGES = "agreement_pages";
    static final String KEY_AGREEMENT_TEXT = "agreement_text";
    static final String KEY_AGE_FLAG = "age_flag";
    static final String KEY_AGE_URL = "age_url_";
    static final String KEY_NOTICE_STYLE = "notice_style";
    static final String KEY_PAY_LIMIT = "pay_limit";

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Starts as the system resources so getOrientation works before init.
     */
    private Resources resources = Resources.getSystem();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        resources = activity.getApplicationContext().getResources();
    }

    public int getOrientation() {
        // Any orientation other than portrait, including undefined, maps to landscape.
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public String[] getPages() {
        String pages = RemoteConfig.getValue(KEY_PAGES);
        // An empty or missing value gives null, not an empty array; items are not trimmed, so "a,
        // b" gives "a" and " b".
        return TextUtils.isEmpty(pages) ? null : pages.split(",");
    }

    public int getFlag() {
        return intValue(KEY_AGE_FLAG);
    }

    public String getAgreementText() {
        return RemoteConfig.getValue(KEY_AGREEMENT_TEXT);
    }

    public String getUrl(Context context, int flag) {
        // The key is the prefix plus the flag, so flag 2 reads age_url_2; the context is not used.
        return RemoteConfig.getValue(KEY_AGE_URL + flag);
    }

    public void openUrl(Context context, String url) {
        BrowserLauncher.instance().launch(context, url);
    }

    public int getStyle() {
        return intValue(KEY_NOTICE_STYLE);
    }

    public void reportStart(Activity activity) {
        // Pairs the activity's simple class name with the current epoch time in milliseconds.
        StatsReporter.reportPair(activity.getClass().getSimpleName(), String.valueOf(System.currentTimeMillis()));
    }

    public boolean isEnabled() {
        // Only the exact value 1 counts as enabled; a missing or non-numeric value reads as 0.
        return intValue(KEY_PAY_LIMIT) == 1;
    }

    public View createView(Activity activity, boolean clickable) {
        if (activity == null) {
            return null;
        }
        // CENTER shows the launcher icon at its own size in the middle of the view, without
        // scaling.
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        view.setClickable(clickable);
        return view;
    }

    private static int intValue(String key) {
        try {
            // parseInt(null) throws NumberFormatException too, so a missing key also yields 0.
            return Integer.parseInt(RemoteConfig.getValue(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
