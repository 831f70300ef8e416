package app.ui;

import android.view.ViewTreeObserver;

// Re-applies the text size of both tabs whenever a layout pass completes.
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TopUpDashboardFragment layoutHost;

    public LayoutListener(TopUpDashboardFragment layoutHost) {
        this.layoutHost = layoutHost;
    }

    @Override
    public void onGlobalLayout() {
        // Runs after every layout pass, not just the first, so applyTextSize is called again each
        // time.
        TopUpDashboardFragment.resizeTabText(layoutHost, layoutHost.leftTabText);
        TopUpDashboardFragment.resizeTabText(layoutHost, layoutHost.rightTabText);
    }
}
