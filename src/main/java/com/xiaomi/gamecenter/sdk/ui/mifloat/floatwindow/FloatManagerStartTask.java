/*
 * Initialises the shared MiFloatManager instance with the context held by the given manager and
 * then starts it. Any Throwable is logged instead of escaping to the thread running the task.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.protect.data.text.decode.ByteArrayDecoder;

/**
 * 启动 MiFloatManager 的 runnable
 */
public class FloatManagerStartTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatManagerStartTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // init runs before start on the instance returned by getInstance. That instance need
            // not be the manager passed to the constructor; only its context is borrowed.
            MiFloatManager.getInstance().init(MiFloatManager.getContext(manager));
            MiFloatManager.getInstance().start();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.getTag(), ByteArrayDecoder.timer(new byte[]{}, 142) +
                    Logger.getStackTraceString(e));
        }
    }
}
