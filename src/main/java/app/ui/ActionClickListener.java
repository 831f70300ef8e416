/*
 * Opens the owning location picker's search by passing the stored fragment to
 * LocationPickerFragment.openSearchFor when the view is clicked.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;

import android.view.View;

/**
 * Click listener that opens the search in LocationPickerFragment
 */
public class ActionClickListener implements View.OnClickListener {
    public final LocationPickerFragment owner;

    public ActionClickListener(LocationPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        LocationPickerFragment.openSearchFor(owner);
    }
}
