/*
 * Click handler that hides the select-contact fragment's content overlay while the contact list is
 * disabled; otherwise a click has no effect.
 */
package app.ui;

import android.view.View;

public class CheckedClickListener implements View.OnClickListener {
    public final SelectContactFragment target;

    public CheckedClickListener(SelectContactFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if(SelectContactFragment.isContactListDisabled(target)) {
            SelectContactFragment.hideContentOverlayOf(target);

        }
    }
}
