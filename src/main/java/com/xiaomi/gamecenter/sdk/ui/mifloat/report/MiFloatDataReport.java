/*
 * Sends page-view events for the float page through DataCollectFactory; each event name is also
 * joined to the page name to form the event id.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/** Page views of the float ball and its menu, sent through the tracking code. */
public final class MiFloatDataReport {
    private static final String PAGE = "float";

    private MiFloatDataReport() {
    }

    private static void report(String event) {
        // The id joins page and event with an underscore, so reportMenuShow sends float_menu_show.
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(PAGE).curpageEventName(event).curpageEventId(PAGE + "_" + event).build());
    }

    public static void reportFloatShow() {
        report("float_show");
    }

    public static void reportMenuShow() {
        report("menu_show");
    }
}
