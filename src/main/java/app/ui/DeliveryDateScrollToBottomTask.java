/*
 * Scrolls the scroll view of the listener's fragment all the way to its bottom each time it runs.
 */
package app.ui;

import android.view.View;

public class DeliveryDateScrollToBottomTask
  implements Runnable
{
  public final DeliveryDateChangeListener listener;
  
  public DeliveryDateScrollToBottomTask(DeliveryDateChangeListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Reaches the scroll view through the listener's deliveryFragment.
   */
  @Override
  public void run()
  {
    // fullScroll with FOCUS_DOWN jumps to the end of the content and also focuses the bottom-most
    // focusable view.
    EgiftMessageFragment.getScrollView(this.listener.deliveryFragment).fullScroll(View.FOCUS_DOWN);
  }
}
