/*
 * Drives InputDialog only through clicks. The a1b view refuses an empty entry, showing a toast and
 * not calling the callback, and passes a filled entry to the callback. The m2o view dismisses the
 * dialog.
 */
package app.records.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jh.mhllw.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {
    @Test
    public void refusesAnEmptyEntryAndHandsOnAFilledOne() {
        // An application context with a platform dialog theme is enough; no activity is built.
        InputDialog dialog = new InputDialog(RuntimeEnvironment.getApplication(), android.R.style.Theme_Dialog);
        List<String> submitted = new ArrayList<>();
        dialog.setCallback(submitted::add);
        dialog.show();

        dialog.findViewById(R.id.a1b).performClick();
        // The callback list stays empty after the first click, which proves the empty entry was
        // stopped before the callback.
        assertTrue(submitted.isEmpty());
        assertEquals("244", ShadowToast.getTextOfLatestToast());

        // The text is set straight on the editText field, without typing events.
        dialog.editText.setText("GIFT2024");
        dialog.findViewById(R.id.a1b).performClick();
        assertEquals("GIFT2024", submitted.get(0));

        // After m2o the dialog no longer shows.
        dialog.findViewById(R.id.m2o).performClick();
        assertFalse(dialog.isShowing());
    }
}
