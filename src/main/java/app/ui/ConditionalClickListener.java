package app.ui;

import android.view.View;

/**
 * Hides the owner's content overlay when its contact list is disabled.
 */
public class ConditionalClickListener implements View.OnClickListener {
    public final SelectContactFragment owner;

    public ConditionalClickListener(SelectContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing while the contact list is enabled. Only a disabled list hides the
        // overlay.
        if(SelectContactFragment.isContactListDisabled(owner)) {
            SelectContactFragment.hideContentOverlayOf(owner);
        }
    }
}
