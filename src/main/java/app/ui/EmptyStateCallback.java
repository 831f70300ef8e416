/*
 * Switches the charity list between its results view and a not-found panel, based on the index
 * reported to it. It does nothing once the owning fragment is no longer active.
 */
package app.ui;

import android.view.View;

import app.ui.callback.IndexSelectListener;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

public class EmptyStateCallback implements IndexSelectListener {

    public final CharityListFragment owner;

    public EmptyStateCallback(CharityListFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onIndexSelected(int index) {

        if (!FragmentUtils.isFragmentActive(owner)) {

            return;
        }
        // An index of zero or below, for example -1, hides the list and shows the not-found search
        // panel. Any positive index shows the list and hides the panel. The no-data layout is
        // hidden in both cases.
        if (index <= 0) {

            CharityListFragment.getRootView(owner).findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.GONE);
            CharityListFragment.getRootLayoutView(owner).findViewById(R.id.recycler_view).setVisibility(View.GONE);
            CharityListFragment.getLayoutViewRef(owner).findViewById(R.id.common_not_found_search_panel).setVisibility(View.VISIBLE);

        } else {
            CharityListFragment.getContentView(owner).findViewById(R.id.missuniverse_none_have_data_lay_id).setVisibility(View.GONE);
            CharityListFragment.getBodyView(owner).findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
            CharityListFragment.getHostView(owner).findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);

        }
    }
}
