/*
 * Draws stroked circles about the view's centre, one per ring, whose radius and fade follow a
 * single looping animation value, so the rings spread outward one after another. The animator
 * exists only while the view is visible and attached. Attaching, detaching and setVisibility start
 * or stop it, and startRipple and stopRipple ignore repeated calls.
 */
package com.valretia.zippie.views.rippleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading spinner: rings that spread from the middle and fade. It starts when it is shown in a
 * window and stops when it leaves it or when stopRipple is called.
 */
public class RippleView extends View {

  public static final int RING_COUNT = 3;

  public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public ValueAnimator animator;
  public float phase;

  public RippleView(Context context) {this(context, null);}

  public RippleView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

  public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ringPaint.setStyle(Paint.Style.STROKE);
    // Scaling by the display density keeps the stroke the same size across screen densities.
    ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    ringPaint.setColor(Color.rgb(0, 150, 220));
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (getVisibility() == View.VISIBLE) startRipple();
  }

  @Override
  public void onDetachedFromWindow() {
    stopRipple();
    super.onDetachedFromWindow();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility != View.VISIBLE) stopRipple();
    else if (isAttachedToWindow()) startRipple();
  }

  public boolean isStopped() {return animator == null;}

  public void startRipple() {
    if (animator != null) return;
    animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(1500);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setInterpolator(new LinearInterpolator());
    // Each frame stores the value in phase and asks for a redraw. One pass from 0 to 1 lasts 1.5
    // seconds and repeats until it is cancelled.
    animator.addUpdateListener(animation -> {
      phase = (float) animation.getAnimatedValue();
      invalidate();
    });
    animator.start();
  }

  public void stopRipple() {
    if (animator == null) return;
    animator.cancel();
    animator = null;
    // Redraws once more at the last phase, since no further frames arrive.
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    float cx = getWidth() / 2f, cy = getHeight() / 2f;
    // A stroke is centred on the circle's edge, so taking its full width off the radius keeps the
    // largest ring inside the view.
    float maxRadius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
    for (int i = 0; i < RING_COUNT; i++) {
      // Rings sit a third of a loop apart. At phase 0.5, ring 1 gets f = 0.833, so it is drawn at
      // 83% of the largest radius with alpha 42, nearly faded.
      float f = (phase + (float) i / RING_COUNT) % 1f;
      ringPaint.setAlpha((int) (255 * (1f - f)));
      canvas.drawCircle(cx, cy, maxRadius * f, ringPaint);
    }
  }
}
