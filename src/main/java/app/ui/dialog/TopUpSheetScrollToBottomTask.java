package app.ui.dialog;

public class TopUpSheetScrollToBottomTask implements Runnable
{
    public final TopUpAmountSheet owner;

    public TopUpSheetScrollToBottomTask(TopUpAmountSheet owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // 130 is View.FOCUS_DOWN, so this scrolls to the bottom.
        TopUpAmountSheet.getScrollView(this.owner).fullScroll(130);
    }
}
