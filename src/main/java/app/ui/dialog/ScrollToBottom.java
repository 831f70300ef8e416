/*
 * Runnable that scrolls the held scroll view fully to the bottom; the confirm dialog posts it once
 * a phone number has been filled in.
 */
package app.ui.dialog;

import android.widget.ScrollView;

public class ScrollToBottom implements Runnable {
    public final ConfirmDialogFragment dialog;
    public final ScrollView scrollView;

    public ScrollToBottom(ConfirmDialogFragment confirmDialogFragment, ScrollView mScrollView) {
        this.dialog = confirmDialogFragment;
        this.scrollView = mScrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
