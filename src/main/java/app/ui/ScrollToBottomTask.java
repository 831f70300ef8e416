package app.ui;

public class ScrollToBottomTask implements Runnable {
    public final SendAmountFragment owner;

    public ScrollToBottomTask(SendAmountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN, which scrolls to the bottom edge.
        SendAmountFragment.getScrollView(this.owner).fullScroll(130);
    }

}
