/*
 * Shows a long toast with a fixed message, using the manager's context.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.protect.data.text.decode.ByteArrayDecoder;

/**
 * 显示 Toast 的 runnable
 */
public class ToastShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ToastShowTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).a) {
            return;
        }
        // Toast.makeText needs a Looper on the calling thread, so run must execute on such a
        // thread, for example the main thread.
        Toast.makeText(MiFloatManager.getContext(manager), ByteArrayDecoder.timer(new byte[]{}, 171), Toast.LENGTH_LONG).show();
    }
}
