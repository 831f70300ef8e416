/*
 * Click handler that hides the selection fragment's content overlay, but only while its contact
 * list is reported disabled; otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

public class SubmitClickListener
        implements View.OnClickListener {
    public SubmitClickListener(SelectContactFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!SelectContactFragment.isContactListDisabled(this.owner)) {
            return;
        }

        SelectContactFragment.hideContentOverlayOf(this.owner);
    }

    public final SelectContactFragment owner;
}
