package app.ui.adapter;

import android.view.View;

/***
 * Listener event for country picker clear button in getmore screen
 *
 */

public class GetMoreEarnNowClickListener implements View.OnClickListener {
    /**
     * Parent class
     */
    public final GetMoreAdapter outer;

    public GetMoreEarnNowClickListener(GetMoreAdapter adapter) {
        this.outer = adapter;
    }

    @Override
    public void onClick(View v) {
        // Calls onEarnNowClick only while GetMoreAdapter has a listener; otherwise the click is
        // ignored.
        if (GetMoreAdapter.getListener(outer) != null) {
            GetMoreAdapter.getListener(outer).onEarnNowClick();
        }
    }
}
