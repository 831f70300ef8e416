/*
 * Switches CharityStarListFragment between its result list and its not-found search panel, based
 * on the index it is given.
 */
package app.ui;

import android.view.View;

import io.miltec.vodi.R;

import app.ui.callback.IndexSelectListener;
import app.util.FragmentUtils;

public class EmptyStateListener implements IndexSelectListener {
    public final CharityStarListFragment screen;

    public EmptyStateListener(CharityStarListFragment screen){
        this.screen = screen;
    }

    @Override
    public void onIndexSelected(int index) {
        // Returns before any view lookup once FragmentUtils reports the fragment as inactive.
        if(!FragmentUtils.isFragmentActive(screen)){
            return;
        }
        // Zero or any negative index means no results: the no-data layout and the list are hidden
        // and the not-found panel is shown. For example, index 0 shows the panel and index 1 shows
        // the list.
        if(index <= 0){
            CharityStarListFragment.getLayoutView(screen).findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.GONE);
            CharityStarListFragment.getRecyclerView(screen).findViewById(R.id.recycler_view).setVisibility(View.GONE);
            CharityStarListFragment.getSearchNotFoundPanel(screen).findViewById(R.id.common_not_found_search_panel).setVisibility(View.VISIBLE);
        } else {
            // A positive index shows the list and hides both empty-state views. This branch reads
            // its views through the Alt getters rather than the ones above.
            CharityStarListFragment.getLayoutViewAlt(screen).findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.GONE);
            CharityStarListFragment.getRecyclerViewAlt(screen).findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
            CharityStarListFragment.getSearchNotFoundPanelAlt(screen).findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
        }
    }
}
