package app.ui;

public class EgiftCardDetailScrollToBottomRunnable implements Runnable {
    public final EgiftCardDetailFragment fragment;

    public EgiftCardDetailScrollToBottomRunnable(EgiftCardDetailFragment egiftCardDetailFragment) {
        this.fragment = egiftCardDetailFragment;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN, so this scrolls to the bottom.
        EgiftCardDetailFragment.getScrollView(this.fragment).fullScroll(130);
    }
}
