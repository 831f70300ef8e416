/*
 * On a click, hides the content overlay of SelectContactFragment, but only while its contact list
 * is disabled; otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

public class OwnerClickListener implements View.OnClickListener {
    public final SelectContactFragment owner;

    public OwnerClickListener(SelectContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (SelectContactFragment.isContactListDisabled(owner)) {
            SelectContactFragment.hideContentOverlayOf(owner);
        }
    }
}
