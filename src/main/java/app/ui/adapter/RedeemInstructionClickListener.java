/*
 * On any click, hands the owning ContactItemsAdapter to its static showRedeemInstructionsFor; the
 * clicked view itself is not used.
 */
package app.ui.adapter;

import android.view.View;

public class RedeemInstructionClickListener implements View.OnClickListener {
    public final ContactItemsAdapter owner;

    public RedeemInstructionClickListener(ContactItemsAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        ContactItemsAdapter.showRedeemInstructionsFor(owner);
    }
}
