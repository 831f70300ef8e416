package app.ui;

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
    // 130 scrolls to the bottom (View.FOCUS_DOWN)
    EgiftMessageFragment.getScrollView(this.listener.deliveryFragment).fullScroll(130);
  }
}
