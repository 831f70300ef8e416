package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * A spinning arc that the item views draw into their own canvas, at the origin, in a square of
 * the bound's size. While it runs, the arc turns with time, so the host redraws it frame by frame.
 */
public class CircularProgressView extends View {

  public static final int ROUND_MILLIS = 1000;

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final RectF arcRect = new RectF();
  public int bound;
  public long startTime;
  public boolean running;

  public CircularProgressView(Context context) {
    super(context);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  /**
   * The side of the square that the arc is drawn in.
   */
  public void setBound(int bound) {
    this.bound = bound;
    float stroke = Math.max(2f, bound / 12f);
    paint.setStrokeWidth(stroke);
    arcRect.set(stroke / 2, stroke / 2, bound - stroke / 2, bound - stroke / 2);
  }

  public void setColor(int color) {paint.setColor(color);}

  public void startAnimation() {
    if (running) return;
    running = true;
    startTime = SystemClock.uptimeMillis();
  }

  public void stopAnimation() {running = false;}

  @Override
  public void draw(Canvas canvas) {
    if (getVisibility() != View.VISIBLE || bound <= 0) return;
    float angle = running ? (SystemClock.uptimeMillis() - startTime) % ROUND_MILLIS * 360f / ROUND_MILLIS : 0f;
    canvas.drawArc(arcRect, angle - 90f, 270f, false, paint);
  }
}
