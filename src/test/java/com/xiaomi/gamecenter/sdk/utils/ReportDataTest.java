/*
 * Checks that createNoticeBackData logs an event under the DataSDK tag built from its arguments.
 * The first argument becomes eid, the third becomes key and the second becomes durationTime.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportDataTest {

    @Test
    public void noticeBackEventCarriesThePageAsKeyAndTheDuration() {
        ReportData.createNoticeBackData("notice_back", "1500", "page_main");
        // Idling every known looper, not only the main one, runs the report on whichever looper it
        // was posted to.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DataSDK");
        // Only the newest DataSDK message is checked, so earlier log lines do not affect the
        // result.
        String event = logs.get(logs.size() - 1).msg;
        // The event string doubles as the failure message, so a mismatch shows what was actually
        // logged.
        assertTrue(event, event.contains("back{eid=notice_back, key=page_main, durationTime=1500}"));
    }
}
