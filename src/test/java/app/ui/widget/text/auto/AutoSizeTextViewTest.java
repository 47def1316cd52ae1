/*
 * Measures, lays out and draws an AutoSizeTextView at a fixed width and 50 px height, then reads
 * the text size it settled on. drawnSize also checks that the usable width is 6 px less than the
 * view, and that the text either fits that width or has shrunk to getmMinTextSize. The cases show
 * a size of 14 for short text, a size between the limits for a line that must shrink, and a floor
 * of 8 for text that cannot fit.
 */
package app.ui.widget.text.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextViewTest {

    private float drawnSize(String text, int width) {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 50);
        // The size is read only after a full measure, layout and draw pass, so any sizing done in
        // those steps has run.
        view.draw(new Canvas(Bitmap.createBitmap(width, 50, Bitmap.Config.ARGB_8888)));
        // For a width of 150, availableWidth must be 144.
        assertEquals(width - 6, view.availableWidth);
        float size = view.getTextSize();
        // The measured text fits, or the size is clamped at the minimum and the text may still
        // overflow.
        assertTrue(view.measureTextWidth(view.getPaint(), text) <= width - 6 || size == view.getmMinTextSize());
        return size;
    }

    @Test
    public void textShrinksToItsWidthWithinTheLimits() {
        assertEquals(14f, drawnSize("ok", 300), 0.01f);
        float fitted = drawnSize("a rather long line of text", 150);
        assertTrue(fitted < 14f && fitted >= 8f);
        assertEquals(8f, drawnSize("a very very very very long line of text that cannot fit", 40), 0.01f);
    }
}
