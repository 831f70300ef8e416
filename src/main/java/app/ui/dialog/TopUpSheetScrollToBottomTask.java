/*
 * Scrolls the owner sheet's scroll view down to its end each time it runs.
 */
package app.ui.dialog;

import android.view.View;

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
        // FOCUS_DOWN scrolls to the bottom edge.
        TopUpAmountSheet.getScrollView(this.owner).fullScroll(View.FOCUS_DOWN);
    }
}
