/*
 * Keeps one ActionReceiver and registers it on a given Context for two broadcast actions. init
 * creates a singleton whose constructor hands a RegistrarInitTask to TaskExecutor, passing the
 * application context. register does not use that instance; it registers the shared receiver
 * directly on the caller's context.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import u8975u7e92u6b1au6b1au8070.u6b1au77d8u8070u8975u8070.u6b1au77d8u8070u8975u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070;

public class ReceiverRegistrar {
    /**
     * Holds one receiver object shared by all calls, so every register call registers this same
     * instance.
     */
    private static BroadcastReceiver actionReceiver = new ActionReceiver();
    private static final String logTag = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 144);

    private static ReceiverRegistrar instance = null;

    private ReceiverRegistrar(Context context) {
        Context appContext = context.getApplicationContext();
        // Uses the application context, so the queued task keeps no reference to a shorter-lived
        // caller context.
        TaskExecutor.execute(new RegistrarInitTask(this, appContext));
    }

    public static void init(Context context) {
        // Only the first call constructs the instance; later calls ignore their context argument.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 163));
        actionFilter.addAction(u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 162));
        // The filter matches only the two actions added above, which are the same kind of strings
        // ActionReceiver compares against.
        context.registerReceiver(actionReceiver, actionFilter);
    }

}
