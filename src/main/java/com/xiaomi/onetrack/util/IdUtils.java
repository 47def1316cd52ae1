package com.xiaomi.onetrack.util;

import android.content.Context;

import ident.core.service.binding.connection.internal.IdServiceClient;

public final class IdUtils {
    private static final String OAID = "OAID";

    private IdUtils() {
    }

    /** Asks the device's id service; blocks, so not from the main thread. */
    public static String getOaid(Context context) {
        return IdServiceClient.Holder.INSTANCE.queryService(context, OAID);
    }
}
