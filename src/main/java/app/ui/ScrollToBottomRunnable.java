/*
 * Smoothly scrolls the delivery method screen vertically to the bottom coordinate of the step-one
 * line, keeping the horizontal offset at zero.
 */
package app.ui;

public class ScrollToBottomRunnable implements Runnable {

    public final DeliveryMethodFragment scrollFragment;

    public ScrollToBottomRunnable(DeliveryMethodFragment scrollFragment) {
        this.scrollFragment = scrollFragment;
    }

    @Override
    public void run() {
        DeliveryMethodFragment.getScrollView(scrollFragment).smoothScrollTo(0, DeliveryMethodFragment.getStep1Line(scrollFragment).getBottom());
    }
}
