/*
 * Lets DataSDK ask ReportData to rebuild the header values that change between events.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** Refreshes the report header's changing values before each event. */
public class HeaderCallback implements DataSDK.HeaderListener {
    @Override
    public void onUpdateHeader() {
        ReportData.initHeader();
    }
}
