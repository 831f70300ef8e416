/*
 * Scrolls the message fragment's scroll view to its end, for use as a Runnable that is posted
 * after layout changes.
 */
package app.ui;

import android.view.View;

public class EgiftMessageScrollToBottomRunnable implements Runnable {
  public final EgiftMessageFragment egiftMessageFragment;

  public EgiftMessageScrollToBottomRunnable(EgiftMessageFragment fragment) {
    this.egiftMessageFragment = fragment;
  }

  @Override public void run() {
    // fullScroll(FOCUS_DOWN) jumps to the bottom of the scroll view's content and may move focus
    // to the last focusable child.
    EgiftMessageFragment.getScrollView(egiftMessageFragment).fullScroll(View.FOCUS_DOWN);
  }
}
