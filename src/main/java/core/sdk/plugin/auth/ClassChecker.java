package core.sdk.plugin.auth;

import sdk.core.common.text.decode.StringDecoder;
import sdk.game.common.app.store.SyncManager;

/**
 * Whether the app holds its own auth page: the class named in the settings under the key the game activity's
 * hidden door reads for it (that door opens the class by name).
 */
public class ClassChecker {
    public static boolean isClassPresent() {
        String name = SyncManager.getDefault().getString(StringDecoder.decode(new byte[]{}, 155));
        try {
            return name != null && Class.forName(name) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
