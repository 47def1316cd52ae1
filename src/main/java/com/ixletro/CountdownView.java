/*
 * Draws a filled circle, a progress arc that starts at twelve o'clock and a centred label, and
 * drives the arc and label from an Android CountDownTimer that ticks every 50 ms. The constructor
 * reads styled attributes into fields and then has initPaints build the paints and a StaticLayout
 * from them. startCountdown and each timer tick rewrite sweepAngle and text from the remaining
 * time and then invalidate, so onDraw shows the new state. The listener gets onStart before the
 * timer is created and onFinish when it ends.
 */
package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jh.mhllw.mi.R;

import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.ByteArrayDecoder;
import app.ads.sdk.util.log.Logger2;

public class CountdownView extends View {

  // 圆的填充颜色
  private int fillColor;
  /**
   * Arc width in pixels. onDraw insets the arc rectangle by half of it so the whole stroke stays
   * inside the circle.
   */
  private float strokeWidth;
  private int progressColor;
  private String text;
  // 字体大小
  private float textSize;
  // 字体颜色
  private int textColor;
  private String defaultText = "";
  private static final int defaultFillColor = 1347769685;
  private static final float defaultStrokeWidth = 5f;
  private static final int defaultProgressColor = -9774082;
  private static final float defaultTextSize = 50f;
  private static final int defaultTextColor = Color.WHITE;
  /**
   * Degrees of arc drawn clockwise from the top, from 0 to 360.
   */
  private float sweepAngle = 0;
  /**
   * The full duration in ms. It is the denominator of every sweep calculation and defaults to
   * 5000.
   */
  private long timeLength = 5*1000;
  /**
   * Replaced on each startCountdown, which cancels the previous timer first.
   */
  public CountDownTimer timer = null;
  private static final String logTag = CountdownView.class.getSimpleName();

  private Paint circlePaint;
  private TextPaint textPaint;
  /**
   * Built only in initPaints from the text at construction. Later text changes update the drawText
   * output but do not rebuild this layout.
   */
  private StaticLayout textLayout;
  private Paint progressPaint; // 进度条

  private void initPaints() {
    circlePaint = new Paint();
    circlePaint.setAntiAlias(true);
    circlePaint.setDither(true);
    circlePaint.setColor(fillColor);
    circlePaint.setStyle(Paint.Style.FILL);

    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setDither(true);
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
    textPaint.setTextAlign(Paint.Align.CENTER);

    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);
    progressPaint.setDither(true);
    progressPaint.setColor(progressColor);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setStyle(Paint.Style.STROKE);

    // The layout is exactly as wide as the text measures in pixels, with a line spacing multiplier
    // of 1 and no extra spacing.
    int boundedWidth = (int) textPaint.measureText(text);
    textLayout = new StaticLayout(text,
        textPaint,
        boundedWidth,
        Layout.Alignment.ALIGN_NORMAL,
        1.0f,
        0.0f,
        false);
  }

  public CountdownView(Context context) {
    this(context, null);
  }

  @Override
  public void onDraw(Canvas canvas) {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // The circle fits the shorter side. For example, a 200x120 view gives radius 60 centred at
    // (100, 60).
    int diameter = Math.min(width, height);

    int centerXOfCircle = width / 2;
    int centerYOfCircle = height / 2;
    int radius = diameter / 2;
    canvas.drawCircle(centerXOfCircle, centerYOfCircle, radius, this.circlePaint);
    RectF rectF;
    // The arc square is centred along the longer axis. With 200x120 and stroke 5, this gives left
    // 42.5, top 2.5, right 157.5 and bottom 117.5.
    if (width > height) {
      rectF = new RectF(centerXOfCircle - radius + strokeWidth / 2, 0 + strokeWidth / 2,
          width / 2 + radius - strokeWidth / 2, height - strokeWidth / 2);
    } else {
      rectF = new RectF(strokeWidth / 2, centerYOfCircle - radius + strokeWidth / 2,
          width - strokeWidth / 2, height / 2 - strokeWidth / 2 + radius);
    }
    canvas.drawArc(rectF, -90, sweepAngle, false, progressPaint);
    // Subtracting the descent and adding half the text size puts the baseline so the glyphs sit
    // roughly centred on the circle's middle.
    canvas.drawText(text, centerXOfCircle,
        centerYOfCircle - this.textPaint.descent() + this.textPaint.getTextSize() / 2.0F,
        this.textPaint);
    // The translation stays on the canvas for the rest of this draw. This is why the layout is
    // drawn last, with its left edge at the horizontal centre.
    canvas.translate(centerXOfCircle, height / 2 - this.textLayout.getHeight() / 2);
    this.textLayout.draw(canvas);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Any mode other than EXACTLY, including AT_MOST, takes the text's own size without clamping
    // it to the spec size.
    int desiredWidth = (int) this.textPaint.measureText(text);
    int desiredHeight = this.textLayout.getHeight();

    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);

    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    int width;
    int height;

    if (widthMode == MeasureSpec.EXACTLY) {
      width = widthSize;
    } else {
      width = desiredWidth;
    }

    if (heightMode == MeasureSpec.EXACTLY) {
      height = heightSize;
    } else {
      height = desiredHeight;
    }

    setMeasuredDimension(width, height);
  }

  public CountdownView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = context.obtainStyledAttributes(attrs,
        new int[]{R.attr.countdownFillColor,
            R.attr.countdownProgressColor,
            R.attr.countdownStrokeWidth,
            R.attr.countdownText,
            R.attr.countdownTextColor,
            R.attr.countdownTextSize
        });

    // Indices follow the order of the attribute array: 0 fill, 1 progress, 2 stroke width, 3 text,
    // 4 text colour and 5 text size.
    this.fillColor = typedArray.getColor(0, defaultFillColor);
    this.strokeWidth = typedArray.getDimension(2, defaultStrokeWidth);
    this.progressColor = typedArray.getColor(1, defaultProgressColor);
    this.text = typedArray.getString(3);
    // Falling back to an empty string keeps measureText and StaticLayout from receiving null.
    if (this.text == null) {
      this.text = defaultText;
    }

    this.textSize = typedArray.getDimension(5, defaultTextSize);
    this.textColor = typedArray.getColor(4, defaultTextColor);
    typedArray.recycle();
    this.initPaints();
  }

  public void setCountDownTimerListener(CountdownListener listener) {
    this.listener = listener;
  }

  /**
   * Replaces the label and, for one specific message, shrinks the text size to 35 px.
   * requestLayout runs so onMeasure picks up the new width.
   */
  public void setEndText(String msg) {
    text = msg;
    if (this.textPaint != null) {
      if (!TextUtils.isEmpty(msg) && msg.equals(StringDecoder.decode(new byte[]{}, 146))) {
        this.textPaint.setTextSize(35);
      }
    }
    requestLayout();
    invalidate();
  }

  /**
   * Sets the sweep denominator and shows whole seconds, so 5500 displays "5". Call it before
   * startCountdown, because the arc math reads timeLength.
   */
  public void setTimeLength(long length) {
    timeLength = length;
    text = String.valueOf(length / 1000);
    requestLayout();
    invalidate();
  }

  /**
   * Stops further ticks but leaves sweepAngle and text as they are. onFinish is not called.
   */
  public void cancelTimer() {
    if (timer != null) {
      timer.cancel();
    }
  }

  private CountdownListener listener;

  /**
   * progress is the remaining time in ms. With timeLength 5000 and progress 2000, the arc starts
   * at 216 degrees with label "2". A non-positive progress runs a full timeLength from an empty
   * arc.
   */
  public void startCountdown(long progress) {
    if (listener != null) {
      listener.onStart();
    }
    // Cancelling first stops two timers from writing sweepAngle and text at once.
    if (timer != null) {
      timer.cancel();
    }
    if (progress > 0) {
      sweepAngle = 1f * (timeLength - progress) / timeLength * 360;
      text = String.valueOf(progress / 1000);
      if (text.equals(ByteArrayDecoder.decode(new byte[]{}, 30))) {
        // Integer division means this holds only when at least 50 ms remain.
        if (progress / 50 > 0) {
          text = ByteArrayDecoder.decode(new byte[]{}, 17);
        }
      }
      invalidate();
    } else {
      sweepAngle = 0;
      progress = 0;
    }

    Logger2.log(logTag, ByteArrayDecoder.decode(new byte[]{}, 217) + timeLength + ByteArrayDecoder.decode(new byte[]{}, 23) + progress);
    // The timer runs for the remaining progress when positive and otherwise for the full
    // timeLength, ticking every 50 ms.
    timer = new CountDownTimer(progress > 0 ? progress : timeLength, 50) {
      @Override
      public void onFinish() {
        // Forces a full circle, since the last tick can come before the time reaches zero.
        sweepAngle = 360;
        invalidate();
        if (listener != null) {
          listener.onFinish();
        }
      }

      @Override
      public void onTick(long millisUntilFinished) {
        // Uses the same formula as startCountdown. For example, 1250 ms left of 5000 gives 270
        // degrees and label "1".
        sweepAngle = 1f * (timeLength - millisUntilFinished) / timeLength * 360;
        text = String.valueOf(millisUntilFinished / 1000);
        if (text.equals(StringDecoder.decode(new byte[]{}, 161))) {
          if (millisUntilFinished / 50 > 0) {
            text = ByteArrayDecoder.decode(new byte[]{}, 94);
          }
        }
        invalidate();
      }
    }.start();

  }

  /**
   * Callbacks for a single listener set through setCountDownTimerListener. onStart fires from
   * startCountdown and onFinish from the timer's end.
   */
  public interface CountdownListener {

    void onFinish();

    void onStart();
  }
}
