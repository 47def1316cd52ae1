/*
 * One shared instance maps each agreement page to a remote-config key, resolves that key's value
 * to a single URL for a company index, and passes the URL to BrowserLauncher. getCurrentStage
 * reads the consent stage from its own key as an integer.
 */
package app.config;

import android.app.Activity;
import android.text.TextUtils;

import app.ui.widget.text.model.BrowserLauncher;

/** The agreement pages and the consent stage, as the remote config sets them; the pages open in the in-app web screen. */
public class RemoteConfig {
    static final String KEY_STAGE = "agreement_stage";
    static final String KEY_PRIVACY_POLICY = "privacy_policy_url";
    static final String KEY_USER_AGREEMENT = "user_agreement_url";
    static final String KEY_CHILD_POLICY = "child_policy_url";

    private static final RemoteConfig SHARED = new RemoteConfig();

    public static RemoteConfig getShared() {
        return SHARED;
    }

    /**
     * The three show methods differ only in key: privacy policy, user agreement and child policy;
     * when the value is empty nothing opens.
     */
    public void showPrompt(Activity activity, int companyIndex) {
        open(activity, KEY_PRIVACY_POLICY, companyIndex);
    }

    public void showSecondaryPrompt(Activity activity, int companyIndex) {
        open(activity, KEY_USER_AGREEMENT, companyIndex);
    }

    public void showAltPrompt(Activity activity, int companyIndex) {
        open(activity, KEY_CHILD_POLICY, companyIndex);
    }

    public int getCurrentStage() {
        try {
            // A missing or non-numeric value yields -1; parseInt(null) also throws
            // NumberFormatException, so a null value falls into the same branch.
            return Integer.parseInt(com.pgrcuq.RemoteConfig.getValue(KEY_STAGE));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The value holds one address per company, comma-separated; an index past the end takes the first. */
    String getUrl(String key, int companyIndex) {
        String value = com.pgrcuq.RemoteConfig.getValue(key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Items are split on bare commas, so whitespace around each address is removed later by
        // trim.
        String[] urls = value.split(",");
        // Example: value "x, y" with index 1 gives "y" after trim; index 5 or -1 falls back to
        // "x".
        return urls[companyIndex >= 0 && companyIndex < urls.length ? companyIndex : 0].trim();
    }

    private void open(Activity activity, String key, int companyIndex) {
        String url = getUrl(key, companyIndex);
        // A null URL comes from an empty value and opens nothing.
        if (url != null) {
            BrowserLauncher.instance().launch(activity, url);
        }
    }
}
