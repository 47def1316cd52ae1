/*
 * Marks the floating window as hidden. It passes the shared static MiFloatManager.mFloatView to
 * FloatViewUtils.updateView, logs a debug line under the manager's tag, and then clears the shown
 * flag of the manager given to the constructor. If the patch hook reports the call as handled,
 * none of these steps run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import textguard.strings.strings.decoder.decoder.StringDecoder;

public class HideFloatTask implements Runnable {
    // hot-fix redirect hook
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public HideFloatTask(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FloatViewUtils.updateView(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 203));
        MiFloatManager.setFloatShown(this.floatManager, false);
    }
}
