/*
 * Handles a click on the search-clear control of a LocationPickerFragment. It restores the header
 * and list size, switches the adapter out of search mode back to the stored places with the
 * current-location row, redraws, then empties the search text and hides the keyboard.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;
import android.view.View;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.DelaySearchEditText;

public class SearchClearListener implements View.OnClickListener {
    public final LocationPickerFragment owner;
    public final DelaySearchEditText searchText;

    public SearchClearListener(final LocationPickerFragment fragment, final DelaySearchEditText text) {
        this.owner = fragment;
        this.searchText = text;
    }

    @Override
    public void onClick(final View view) {
        LocationPickerFragment.setupHeaderFor(owner);
        LocationPickerFragment.resizeListFor(owner);

        owner.adapter.setSearchMode(false);
        owner.adapter.setShowCurrentLocation(true);
        owner.adapter.setPlaces(owner.places);

        // All three adapter settings are applied before this single redraw, so the list is rebuilt
        // once from the stored places.
        owner.adapter.notifyDataSetChanged();

        searchText.setText("");
        Utils.hideKeyboard(owner.getActivity(), searchText);
    }
}
