/*
 * Runnable for the top-up fragment that opens the soft keyboard on the message edit text, requests
 * focus for the field, and activates the message info layout.
 */
package app.ui.fragment;

import com.valretia.zippie.utils.Utils;

// Shows the keyboard and focuses the message edit text
public class FocusEditTextRunnable implements Runnable {
    public final TopUpAmountFragment plan;

    public FocusEditTextRunnable(TopUpAmountFragment topUpAmountFragment) {
        this.plan = topUpAmountFragment;
    }

    @Override
    public void run() {
        Utils.showKeyboard(plan.mBaseActivity, plan.messageEdit.getEditText());
        plan.messageEdit.requestFocus();
        TopUpAmountFragment.getMessageInfoLayout(plan).setActivated(true);
    }
}
