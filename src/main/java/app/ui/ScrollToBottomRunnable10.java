package app.ui;

import android.view.View;

public class ScrollToBottomRunnable10 implements Runnable {
  public final EgiftMessageFragment egiftMessageFragment;

  public ScrollToBottomRunnable10(EgiftMessageFragment fragment) {
    this.egiftMessageFragment = fragment;
  }

  /**
   * Scrolls the fragment's scroll view fully to its bottom edge each time it runs.
   */
  @Override public void run() {
    EgiftMessageFragment.getScrollView(egiftMessageFragment).fullScroll(View.FOCUS_DOWN);
  }
}
