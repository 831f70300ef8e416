/*
 * Clears the contact search on each click by passing an empty query to
 * SelectContactFragment.setSearchQuery for the held fragment.
 */
package app.ui;

import android.view.View;

public class ClearTextClickListener implements View.OnClickListener {
    public final SelectContactFragment fragment;

    public ClearTextClickListener(SelectContactFragment selectContactFragment) {
        this.fragment = selectContactFragment;
    }

    @Override
    public void onClick(View view) {
        SelectContactFragment.setSearchQuery(this.fragment, "");
    }
}
