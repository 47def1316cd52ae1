/*
 * Turns the float feature off when a dialog button is clicked. It stores false under a preference
 * key, stops the manager's sensor listener, closes the dialog and then notifies the optional
 * callback. EnableFloatClickListener is its counterpart: it stores true and registers the same
 * listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import Strings.protect.data.text.decode.StringDecoder;

/**
 * 关闭开关并注销传感器监听的点击监听
 */
public class DisableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatManager.DismissCallback callback;
    public final Dialog dialog;

    public DisableFloatClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports the call as redirected, the redirected code stands in for this
        // whole body and nothing below runs.
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        SharedPreferences preferences = MiFloatManager.getContext(manager).getSharedPreferences(StringDecoder.adPosition(new byte[]{}, 208), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(StringDecoder.adPosition(new byte[]{}, 212), false);
        // apply writes to disk in the background, so the click thread is not blocked, while the
        // in-memory value changes at once.
        editor.apply();
        MiFloatManager.getSensorManager(manager).unregisterListener(MiFloatManager.getSensorListener(manager));
        dialog.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
