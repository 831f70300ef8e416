/*
 * Layout listener that watches one text view and, when its text wraps, resizes both dashboard
 * tabs.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextLineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TopUpDashboardFragment host;
    public final TextView textView;

    public TextLineLayoutListener(TopUpDashboardFragment host, TextView textView) {
        this.host = host;
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        // This check runs on every global layout pass while the listener stays registered; when
        // the text spans two or more lines, the right tab is resized before the left.
        if (textView.getLineCount() > 1) {
            TopUpDashboardFragment.resizeTab(host, TopUpDashboardFragment.getRightTab(host));

            TopUpDashboardFragment.resizeTab(host, TopUpDashboardFragment.getLeftTab(host));
        }
    }
}
