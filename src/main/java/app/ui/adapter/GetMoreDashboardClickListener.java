/*
 * Relays a click to the onDashboardClick method of the GetMoreAdapter's listener, with no data
 * from the click or the stored holder passed along.
 */
package app.ui.adapter;

import android.view.View;

/***
 * Listener event for country picker button in getmore screen
 *
 */

public class GetMoreDashboardClickListener implements View.OnClickListener {
    /**
     * Parent class
     */
    public final GetMoreAdapter outer;
    public final GetMoreAdapter.EarnNowViewHolder holder;

    public GetMoreDashboardClickListener(GetMoreAdapter.EarnNowViewHolder holder, GetMoreAdapter adapter) {
        this.holder = holder;
        this.outer = adapter;
    }

    @Override
    public void onClick(View v){
        // When the adapter has no listener at click time, the click is ignored.
        if(GetMoreAdapter.getListener(outer) != null) {
            GetMoreAdapter.getListener(outer).onDashboardClick();
        }
    }
}
