/*
 * Click listener that opens the e-gift contact list fragment's terms and conditions, whichever
 * view was clicked.
 */
package app.ui;

import android.view.View;

public class TermsConditionsClickListener implements View.OnClickListener {
    public final EGiftContactListFragment owner;

    public TermsConditionsClickListener(EGiftContactListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EGiftContactListFragment.showTermsConditions(owner);
    }
}
