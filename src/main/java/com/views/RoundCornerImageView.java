/*
 * ImageView that clips its drawing to a rounded rectangle covering the whole view while the radius
 * is positive. setRadius triggers a redraw. The path and rect are reused on every draw so onDraw
 * allocates nothing.
 */
package com.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** An ImageView whose content is clipped to rounded corners of the given radius. */
public class RoundCornerImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less skips clipping and draws the image normally.
        if (radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // Applied before super.onDraw, so everything the ImageView draws stays inside the
            // rounded shape.
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
