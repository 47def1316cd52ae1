/*
 * Feeds SyncManager.selectItem a JSON notice list and checks which dialog, if any, appears. notice
 * builds one item with two texts, two numeric fields, the given type and the maxShows count, wraps
 * it in a list object and adds one top-level field. All keys come from StringDecoder and
 * StringDecoder2. show returns the latest dialog after the looper has run, or null. Type 1001 with
 * count 0 shows its texts, and type 1003 shows only when its count is above zero.
 */
package app.sdk.ui.dialog.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.jh.mhllw.mi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ads.sdk.wrapper.ActivityTracker;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    @Before
    public void setUp() {
        // The tracker is set up before the activity is built, so that activity's lifecycle happens
        // while tracking is active.
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
    }

    private static String notice(int type, int maxShows) throws Exception {
        JSONObject item = new JSONObject()
                .put(StringDecoder2.decode(new byte[]{}, 87), "Servers restart at 02:00")
                .put(StringDecoder2.decode(new byte[]{}, 108), "Maintenance")
                .put(StringDecoder2.decode(new byte[]{}, 78), "5")
                .put(StringDecoder2.decode(new byte[]{}, 196), "5")
                .put(StringDecoder2.decode(new byte[]{}, 215), String.valueOf(type))
                .put(StringDecoder2.decode(new byte[]{}, 42), String.valueOf(maxShows))
                .put(StringDecoder.decode(new byte[]{}, 192), "7")
                .put(StringDecoder.decode(new byte[]{}, 188), "7");
        JSONObject list = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 170), new JSONArray().put(item));
        return new JSONObject().put(StringDecoder2.decode(new byte[]{}, 47), list)
                .put(StringDecoder.decode(new byte[]{0}, 12), StringDecoder.decode(new byte[]{}, 9)).toString();
    }

    private static Dialog show(String json) {
        // Resetting first means a null result comes from this call showing nothing, not from an
        // older dialog.
        ShadowDialog.reset();
        new SyncManager().selectItem(json);
        // Moving the clock ahead two seconds runs work that selectItem posted with delays inside
        // that window.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void onceNoticeIsShownWithItsTexts() throws Exception {
        Dialog dialog = show(notice(1001, 0));

        assertEquals("Maintenance", ((TextView) dialog.findViewById(R.id.z6w)).getText().toString());
        assertEquals("Servers restart at 02:00", ((TextView) dialog.findViewById(R.id.p4u)).getText().toString());
    }

    @Test
    public void countedNoticeShowsOnlyWhileUnderItsCount() throws Exception {
        // With a count of 0 no dialog appears, and with a count of 1 the same notice is shown with
        // its texts.
        assertNull(show(notice(1003, 0)));
        assertEquals("Maintenance", ((TextView) show(notice(1003, 1)).findViewById(R.id.z6w)).getText().toString());
    }
}
