package app.ui;

public class ScrollToBottomRunnable implements Runnable {

    public final MoneyTransferRecipientFragment scrollFragment;

    public ScrollToBottomRunnable(MoneyTransferRecipientFragment scrollFragment) {
        this.scrollFragment = scrollFragment;
    }

    @Override
    public void run() {
        // Smoothly scrolls vertically to the step-1 line's bottom edge, with horizontal scroll at
        // 0.
        MoneyTransferRecipientFragment.getScrollView(scrollFragment).smoothScrollTo(0, MoneyTransferRecipientFragment.getStep1Line(scrollFragment).getBottom());
    }
}
