/*
 * Forwards a click on a search history row to its adapter's listener as a result click for the
 * item given at construction.
 */
package app.ui.adapter;

import app.feature.messaging.search.SearchItem;

import android.view.View;

public class HistoryItemClickListener implements View.OnClickListener{
    private final SearchResultAdapter owner;
    private final SearchItem item;

    public HistoryItemClickListener(SearchResultAdapter owner, SearchItem item) {

        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a missing one makes the click do nothing.
        if(owner.getListener() != null){
            owner.getListener().onResultClick(item);
        }
    }
}
