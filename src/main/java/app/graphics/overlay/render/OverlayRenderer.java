/*
 * Declares an interface that takes a bounds rectangle and draws a bitmap onto a canvas with a
 * paint.
 */
package app.graphics.overlay.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface OverlayRenderer {
    void setBounds(Rect bounds);
    void drawBitmap(Canvas canvas, Paint paint, Bitmap bitmap);
}
