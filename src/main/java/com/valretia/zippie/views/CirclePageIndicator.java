/*
 * Implements PageIndicator by registering itself as the pager's page-change listener and passing
 * each callback on to the optional listener set through setOnPageChangeListener. The dot count is
 * read from the pager's adapter on every draw and touch, so notifyDataSetChanged only needs a
 * redraw. currentPage and pageOffset are the shared state: the scroll and selection callbacks and
 * setCurrentItem write them, and onDraw reads them to place the filled dot. setCurrentItem throws
 * until setViewPager has bound a pager.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of dots under a pager, one a page, the current one filled. Without snap the filled dot
 * slides along while the pager scrolls. Tapping a dot turns to its page.
 */
public class CirclePageIndicator extends View implements PageIndicator {

  /**
   * Called with the clamped page index after a tap has already turned the pager.
   */
  public interface OnClickIndicatorListener {
    void onClickIndicator(int position);
  }

  public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public ViewPager viewPager;
  public ViewPager.OnPageChangeListener listener;
  public OnClickIndicatorListener clickIndicatorListener;
  public float radius;
  public float spaceBetweenWidth;
  public boolean snap;
  public int currentPage;
  public float pageOffset;

  public CirclePageIndicator(Context context) {this(context, null);}

  public CirclePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    // Defaults: radius 3dp, a gap equal to the radius, a 1dp outline; at density 2 that is radius
    // 6px and dots 6*2+6 = 18px apart.
    radius = 3 * density;
    spaceBetweenWidth = radius;
    pagePaint.setColor(Color.TRANSPARENT);
    fillPaint.setColor(Color.WHITE);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(Color.LTGRAY);
    strokePaint.setStrokeWidth(density);
  }

  public void setRadius(float radius) {this.radius = radius; invalidate();}

  public void setPageColor(int color) {pagePaint.setColor(color); invalidate();}

  public void setFillColor(int color) {fillPaint.setColor(color); invalidate();}

  public void setSnap(boolean snap) {this.snap = snap; invalidate();}

  public void setStrokeWidth(float width) {strokePaint.setStrokeWidth(width); invalidate();}

  public void setSpaceBetweenWidth(float width) {spaceBetweenWidth = width; invalidate();}

  public void setOnClickIndicatorListener(OnClickIndicatorListener listener) {clickIndicatorListener = listener;}

  @Override
  public void setViewPager(ViewPager view) {
    // Binding the same pager again returns early so this listener is not added twice; the old
    // pager drops it before the new one gets it. view must not be null, as addOnPageChangeListener
    // is called on it.
    if (viewPager == view) return;
    if (viewPager != null) viewPager.removeOnPageChangeListener(this);
    viewPager = view;
    viewPager.addOnPageChangeListener(this);
    invalidate();
  }

  @Override
  public void setViewPager(ViewPager view, int initialPosition) {
    setViewPager(view);
    setCurrentItem(initialPosition, false);
  }

  @Override
  public void setCurrentItem(int item, boolean animate) {
    if (viewPager == null) throw new IllegalStateException("ViewPager has not been bound.");
    viewPager.setCurrentItem(item, animate);
    // Set at once so the filled dot moves before the pager's own callbacks arrive.
    currentPage = item;
    invalidate();
  }

  @Override
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {this.listener = listener;}

  @Override
  public void notifyDataSetChanged() {invalidate();}

  public int getCount() {
    return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
  }

  public float getDotSpacing() {return radius * 2 + spaceBetweenWidth;}

  /**
   * Centers the row: width 100, 3 pages and spacing 18 put the first center at (100 - 36) / 2 =
   * 32, then 50 and 68.
   */
  public float getFirstDotX() {return (getWidth() - (getCount() - 1) * getDotSpacing()) / 2f;}

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int count = getCount();
    if (count == 0) return;
    float cy = getHeight() / 2f, x0 = getFirstDotX(), spacing = getDotSpacing();
    for (int i = 0; i < count; i++) {
      float cx = x0 + i * spacing;
      // The page fill is skipped while fully transparent, its default, and the outline while its
      // width is zero.
      if (pagePaint.getAlpha() > 0) canvas.drawCircle(cx, cy, radius, pagePaint);
      if (strokePaint.getStrokeWidth() > 0) canvas.drawCircle(cx, cy, radius, strokePaint);
    }
    // Without snap the dot sits between pages: currentPage 1 with pageOffset 0.4 draws it at x0 +
    // 1.4 * spacing.
    float position = snap ? currentPage : currentPage + pageOffset;
    canvas.drawCircle(x0 + position * spacing, cy, radius, fillPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int count = getCount();
    // With no pages the touch is left to others; otherwise returning true keeps the whole gesture,
    // so the UP arrives here.
    if (count == 0) return false;
    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
      // Picks the nearest dot: a tap at x 60 with x0 32 and spacing 18 gives round(1.56) = 2;
      // clamping sends taps past either end to the first or last page.
      int position = Math.round((event.getX() - getFirstDotX()) / getDotSpacing());
      position = Math.max(0, Math.min(count - 1, position));
      setCurrentItem(position, true);
      if (clickIndicatorListener != null) clickIndicatorListener.onClickIndicator(position);
    }
    return true;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // In snap mode currentPage changes only on selection, so the dot jumps; pageOffset is still
    // stored but onDraw ignores it then.
    if (!snap) currentPage = position;
    pageOffset = positionOffset;
    invalidate();
    if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
  }

  @Override
  public void onPageSelected(int position) {
    if (snap) {
      currentPage = position;
      invalidate();
    }
    if (listener != null) listener.onPageSelected(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (listener != null) listener.onPageScrollStateChanged(state);
  }
}
