/*
 * Opens StarDetailFragment for a tapped contestant through CharityStarListFragment, passing true
 * as the last argument.
 */
package app.ui;

import android.os.Bundle;

import app.ui.adapter.ContestantAdapter;

import com.valretia.zippie.entities.ContestantObject;

public class ContestantSelectListener implements ContestantAdapter.OnItemSelectedListener {

    public ContestantSelectListener(CharityStarListFragment f) {
        this.owner = f;
    }

    public final CharityStarListFragment owner;

    @Override
    public void onItemSelected(ContestantObject contestantObject) {
        Bundle bundle = new Bundle();
        // The detail screen has to read the contestant back under this exact "ContestantObject"
        // key.
        bundle.putParcelable("ContestantObject", contestantObject);
        CharityStarListFragment.startFragment2(owner, StarDetailFragment.class.getName(),
                bundle, true);
    }
}
