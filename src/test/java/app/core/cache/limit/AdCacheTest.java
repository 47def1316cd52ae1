/*
 * Checks the monthly payment cap for a minor. With the level set to 12 and 19000 already counted,
 * checkAndShow returns true for a 2000 charge, shows a notice and leaves the count alone. It
 * returns false for a 500 charge. Ending a paid play then adds that amount and writes it to the
 * cap's prefs. The cap sits somewhere from 19500 up to, but not including, 21000.
 */
package app.core.cache.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.jh.mhllw.mi.R;
import com.pgrcuq.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.ads.sdk.wrapper.ActivityTracker;
import app.cache.sync2.PlayerConfig;
import app.common.text.codec.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    @Test
    public void minorOverTheMonthlyCapIsRefusedWithNoticeAndUnderItIsAddedOnce() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets one remote config value to "1" before the cap is created and initialized.
        RemoteConfig.update(Collections.singletonMap(StringDecoder2.decode(new byte[]{}, 225), "1"));
        AdCache cap = new AdCache();
        cap.init("pay_limit_test");
        cap.level = 12;
        // The test sets level and count directly: 19000 + 2000 = 21000 must be refused, while
        // 19000 + 500 = 19500 must pass.
        cap.count = 19000;

        assertTrue(cap.checkAndShow(2000));
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // A refused charge does not change the count.
        assertEquals(19000, cap.count);
        assertTrue(((TextView) notice.findViewById(R.id.tv_content)).getText().length() > 0);

        assertFalse(cap.checkAndShow(500));
        PlayerConfig paid = new PlayerConfig();
        paid.setErrorCode(0);
        paid.setPageCount(500);
        // A play end with error code 0 and a page count of 500 adds 500 to the count.
        cap.onPlayEnd(paid);

        assertEquals(19500, cap.getCount());
        // The new total is also written to prefs under the key from the decoder.
        assertEquals(19500, cap.prefs.getInt(StringDecoder2.decode(new byte[]{}, 114), 0));
    }
}
