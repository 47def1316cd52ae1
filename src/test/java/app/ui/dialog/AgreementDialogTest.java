/*
 * Shows AgreementDialog on a real activity and checks that clicking the ayo view sets a boolean in
 * PrefsStore and dismisses the dialog. The store name and key come from StringDecoder2.decode with
 * the same indices the dialog uses.
 */
package app.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jh.mhllw.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.asset.PrefsStore;
import app.core.text.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    @Test
    public void agreeStoresConsentAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementDialog dialog = new AgreementDialog(activity, R.style.vq5);
        dialog.show();
        String name = StringDecoder2.decode(new byte[]{}, 207);
        String key = StringDecoder2.decode(new byte[]{}, 70);
        // Reading false with a false default before the click proves that the click is what writes
        // true.
        assertFalse(PrefsStore.readBoolean(name, key, false));

        dialog.findViewById(R.id.ayo).performClick();

        assertTrue(PrefsStore.readBoolean(name, key, false));
        // The same click that records consent also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
