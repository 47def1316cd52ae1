/*
 * Reads the orientation and update flags from the SyncManager store, parsing the stored string on
 * every call instead of caching it.
 */
package sdk.game.common.app.settings;

import android.content.pm.ActivityInfo;

import sdk.game.common.app.store.SyncManager;

/** The game's display and update settings, taken from the settings store. */
public final class DimenUtils {
    private static final DimenUtils INSTANCE = new DimenUtils();

    public static DimenUtils getDefault() {
        return INSTANCE;
    }

    public int getOrientation() {
        String value = SyncManager.getDefault().getString("screen_orientation");
        // A missing value gives SCREEN_ORIENTATION_UNSPECIFIED; " 1 " trims to 1, and a
        // non-numeric value throws NumberFormatException.
        return value == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : Integer.parseInt(value.trim());
    }

    public boolean isHideUpdate() {
        // True only for "true" in any letter case; a missing value gives false.
        return Boolean.parseBoolean(SyncManager.getDefault().getString("hide_update"));
    }

    public boolean isForceUpdate() {
        return Boolean.parseBoolean(SyncManager.getDefault().getString("force_update"));
    }
}
