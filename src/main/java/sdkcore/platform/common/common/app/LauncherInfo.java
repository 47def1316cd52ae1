/*
 * Asks the package manager for this package's launch intent and returns the class name of its
 * component. It returns an empty string, never null, when there is no context, no launch intent or
 * no component.
 */
package sdkcore.platform.common.common.app;

import android.content.Context;
import android.content.Intent;

import sdkcore.platform.common.common.util.AppHolder;

/** The name of the app's launcher activity. */
public class LauncherInfo {
    private static final LauncherInfo instance = new LauncherInfo();

    public static LauncherInfo getInstance() {
        return instance;
    }

    public String getLauncherName() {
        Context context = AppHolder.getInstance().getContext();
        if (context == null) {
            return "";
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }
}
