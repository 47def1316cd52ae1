/*
 * Logs one of two messages when a broadcast arrives whose action matches either of two strings
 * from the 欚襵欚矘聰 helpers, and ignores every other action. ReceiverRegistrar registers a shared
 * instance of this receiver.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import u8975u7e92u6b1au6b1au8070.u6b1au77d8u8070u8975u8070.u6b1au77d8u8070u8975u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070.u6b1au77d8u8070u8975u8070_2;
import u8975u7e92u6b1au6b1au8070.u6b1au77d8u8070u8975u8070.u6b1au77d8u8070u8975u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070;

/**
 * 接收注册的广播并输出日志
 */
public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only the two accepted actions lead to logging; any other action returns without doing
        // anything.
        if (action.equals(u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 60)) || action.equals(u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 249))) {

            String msg;

            // The message is chosen by a second comparison, against the string from
            // u6b1au77d8u8070u8975u8070_2 with argument 105; any accepted action that does not
            // match it takes the else branch.
            if (action.equals(u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 105))) {
                msg = u6b1au77d8u8070u8975u8070_2.欚襵欚矘聰(new byte[]{}, 22);
            } else {
                msg = u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 199);
            }

            Logger2.i(u6b1au8975u6b1au77d8u8070.欚襵欚矘聰(new byte[]{}, 136), msg);

        }
    }
}
