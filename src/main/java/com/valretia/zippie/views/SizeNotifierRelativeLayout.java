/*
 * Measures the soft keyboard's height after each layout, as the part of the root view below the
 * window's visible frame, and passes it with the screen orientation to the delegate.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A relative layout that tells its delegate, after each layout, how high the soft keyboard stands
 * over the window (0 when hidden).
 */
public class SizeNotifierRelativeLayout extends RelativeLayout {

  public interface SizeNotifierRelativeLayoutDelegate {
    void onSizeChanged(int keyboardHeight, boolean isWidthGreater);
  }

  public final Rect visibleRect = new Rect();
  public SizeNotifierRelativeLayoutDelegate delegate;

  public SizeNotifierRelativeLayout(Context context) {super(context);}

  public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {super(context, attrs);}

  public void setDelegate(SizeNotifierRelativeLayoutDelegate delegate) {this.delegate = delegate;}

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Without a delegate the frame is not measured at all.
    if (delegate == null) return;
    View rootView = getRootView();
    rootView.getWindowVisibleDisplayFrame(visibleRect);
    // Example: a 1920-pixel root whose visible frame ends at 1100 gives 820; a visible bottom
    // below the root's height would give a negative value, which is raised to 0.
    int keyboardHeight = Math.max(0, rootView.getHeight() - visibleRect.bottom);
    // Compares the display metrics, not this view's size, so it is true in landscape.
    boolean isWidthGreater = getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels;
    delegate.onSizeChanged(keyboardHeight, isWidthGreater);
  }
}
