/*
 * Click listener that shows the contact list fragment's redeem instructions; it holds the fragment
 * and passes it to a static helper on each click.
 */
package app.ui;

import android.view.View;

public class EGiftRedeemInstructionsClickListener implements View.OnClickListener {
    
    public final EGiftContactListFragment owner;
    
    public EGiftRedeemInstructionsClickListener(EGiftContactListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // Any click shows the owner's redeem instructions.
        EGiftContactListFragment.showRedeemInstructions(owner);
    }

}
