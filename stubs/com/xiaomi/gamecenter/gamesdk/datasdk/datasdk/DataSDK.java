package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.UUID;

/** Stand-in for the data-report service: it refreshes the header before each event and logs the event with it. */
public class DataSDK {
    private static final String TAG = "DataSDK";

    private static HBean header;
    private static HeaderListener headerListener;
    private static String traceId;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(HeaderListener listener) {
        headerListener = listener;
    }

    public static void initDataSDK(Application application, HBean bean) {
        header = bean;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static HBean getHeader() {
        return header;
    }

    public static void onEvent(EventBean event) {
        if (headerListener != null) {
            headerListener.onUpdateHeader();
        }
        // The event is only logged and never sent to the data service, as the real SDK would.
        Log.i(TAG, traceId + " " + event + " " + header);
    }

    public interface HeaderListener {
        void onUpdateHeader();
    }
}
