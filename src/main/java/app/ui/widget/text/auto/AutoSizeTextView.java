/*
 * Shrinks the text size on every draw so the summed glyph width fits the width from the last
 * measure pass minus a margin, then clamps the size between a minimum and a maximum. onMeasure
 * stores that width for onDraw to read. The three limits start as dp defaults, may be overridden
 * by XML attributes, and can be reset through the setters.
 */
package app.ui.widget.text.auto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jh.mhllw.mi.R;

import app.support.codec.strings.decoder.ByteArrayDecoder;
import app.support.codec.strings.decoder.StringDecoder;
import app.ui.widget.config.asset.Logger2;
import app.ui.widget.config.util.DimenUtil;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    public float minTextSize = 4;
    public float maxTextSize = 10;
    public float margin = 6;
    public int availableWidth;

    /**
     * Each constructor in the chain calls initAttrs, so it runs up to three times with the same
     * inputs and gives the same result.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttrs(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    /**
     * Rounds each glyph width up before adding, so the result can exceed the true width: widths
     * 3.2 and 4.1 give 9. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = this.getTextSize();
        int textWidth = measureTextWidth(this.getPaint(), getText().toString());
        // Shrink the text so it fits the available width, then clamp to the min/max sizes.
        if (textWidth > availableWidth) {
            // Scales the size in proportion: width 200 at size 20 with 100 available gives 100 /
            // (200 / 20) = 10. A negative available width gives a negative size, which the min
            // clamp raises.
            textSize = availableWidth / ((float) textWidth / textSize);
        }
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        // The max check runs last, so it wins if min exceeds max, and text that already fits can
        // still be lowered to max.
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 136) + textSize);
        Logger2.log(ByteArrayDecoder.decode(new byte[]{}, 194), ByteArrayDecoder.decode(new byte[]{}, 88) + maxTextSize);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size from the spec rather than the measured width, truncated to int: 300 minus
        // a margin of 6.5 gives 293.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        minTextSize = DimenUtil.dpToPx(context, 8.0F);
        maxTextSize = DimenUtil.dpToPx(context, 14.0F);
        margin = DimenUtil.dpToPx(context, 6.0F);
        if (attrs != null) {
            // The array order sets the indexes read below: 0 is the margin, 1 the max size and 2
            // the min size. getDimension returns pixels and falls back to the dp default.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.h0q, R.attr.frp, R.attr.ypl}
            );
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            margin = ta.getDimension(0, margin);
            ta.recycle();
        }
    }

}
