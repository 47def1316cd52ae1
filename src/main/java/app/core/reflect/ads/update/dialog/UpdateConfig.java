/*
 * Wraps one parsed JSON object and reads each field of the update offer from it on every call. A
 * key that is missing or has the wrong type falls back to the org.json opt default instead of
 * throwing an error.
 */
package app.core.reflect.ads.update.dialog;

import org.json.JSONException;
import org.json.JSONObject;

/** A new version on offer: where to get it, how (0 download, 1 the brand's store, 2 open the address) and whether it is forced. */
public class UpdateConfig {
    static final String KEY_URL = "url";
    static final String KEY_ACTION = "actionType";
    static final String KEY_FORCE = "force";
    static final String KEY_VERSION = "versionCode";
    static final String KEY_MESSAGE = "message";

    final JSONObject json;

    UpdateConfig(JSONObject json) {
        this.json = json;
    }

    /**
     * Returns null instead of throwing when the text does not parse, or when parsing throws a
     * NullPointerException, so callers must check the result for null.
     */
    public static UpdateConfig fromJson(String text) {
        try {
            return new UpdateConfig(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getUrl() {
        return json.optString(KEY_URL);
    }

    public int getActionType() {
        // An absent or non-numeric actionType reads as 0, which is the same value as the download
        // action.
        return json.optInt(KEY_ACTION);
    }

    public boolean isForceUpdate() {
        return json.optBoolean(KEY_FORCE);
    }

    public long getVersionCode() {
        // A fallback of -1 separates a missing or non-numeric versionCode from a real version code
        // of 0.
        return json.optLong(KEY_VERSION, -1L);
    }

    public String getMessage() {
        return json.optString(KEY_MESSAGE);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
