/*
 * Opens the star detail screen when a contestant row is selected. The chosen contestant goes in a
 * Bundle through ContestantFragment's static openFragment helper.
 */
package app.ui;

import android.os.Bundle;

import app.ui.adapter.ContestantAdapter;

import com.valretia.zippie.entities.ContestantObject;

public class ContestantDetailOpenListener implements ContestantAdapter.OnItemSelectedListener {
    public final ContestantFragment parentScreen;

    public ContestantDetailOpenListener(ContestantFragment contestantFragment) {
        this.parentScreen = contestantFragment;
    }

    @Override
    public void onItemSelected(ContestantObject contestantObject) {
        Bundle bundle = new Bundle();
        // Stored as a Parcelable under the key ContestantObject.
        bundle.putParcelable("ContestantObject", contestantObject);
        ContestantFragment.openFragment(this.parentScreen, StarDetailFragment.class.getName(), bundle, true);
    }
}
