/*
 * Turns the float feature on when a dialog button is clicked. It closes the dialog first, then
 * fetches a SensorManager and stores it on the manager. It registers the manager's sensor listener
 * on the first accelerometer found and logs an outcome message. Finally it stores true under a
 * preference and notifies the optional callback. The sensor manager stored here is the one
 * DisableFloatClickListener later reads to unregister the listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import Strings.protect.data.text.decode.StringDecoder;
import Strings.protect.data.text.decode.ByteArrayDecoder;

/**
 * 开启开关并注册传感器监听的点击监听
 */
public class EnableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatManager.DismissCallback callback;
    public final Dialog dialog;

    public EnableFloatClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        dialog.dismiss();
        // A new SensorManager is fetched on each click and replaces whatever the manager held, so
        // a later disable unregisters from this instance.
        SensorManager mSensorManager = (SensorManager) MiFloatManager.getContext(manager).getSystemService(ByteArrayDecoder.timer(new byte[]{}, 4));
        MiFloatManager.setSensorManager(manager, mSensorManager);
        // If there is no sensor service, nothing is registered, but the preference below is still
        // set to true.
        if (MiFloatManager.getSensorManager(manager) != null) {
            List<Sensor> mSensors = MiFloatManager.getSensorManager(manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            String info;
            if (mSensors == null) {
                info = ByteArrayDecoder.timer(new byte[]{}, 144);
            } else {
                // Only the first accelerometer in the list is used. The boolean from
                // registerListener is appended to the log message, so false there means the
                // listener was not attached.
                if (mSensors.size() != 0) {
                    boolean register = MiFloatManager.getSensorManager(manager).registerListener(MiFloatManager.getSensorListener(manager), mSensors.get(0), SensorManager.SENSOR_DELAY_UI);
                    info = ByteArrayDecoder.timer(new byte[]{}, 68) + register;
                } else {
                    info = StringDecoder.adPosition(new byte[]{}, 144);
                }
            }
            Logger.e(info);
        }
        SharedPreferences preferences = MiFloatManager.getContext(manager).getSharedPreferences(StringDecoder.adPosition(new byte[]{}, 91), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ByteArrayDecoder.timer(new byte[]{}, 179), true);
        editor.apply();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
