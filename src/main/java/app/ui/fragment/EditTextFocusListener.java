/*
 * Focus listener for the top-up fragment's message field. It copies focus onto the activated state
 * of the message info layout, records it through setMessageFocusPending, and on gaining focus
 * marks the field as focused.
 */
package app.ui.fragment;

import android.view.View;

// Reacts to focus changes of the message edit text
public class EditTextFocusListener implements View.OnFocusChangeListener {
    public final TopUpAmountFragment plan;

    public EditTextFocusListener(TopUpAmountFragment topUpAmountFragment) {
        this.plan = topUpAmountFragment;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            TopUpAmountFragment.getMessageInfoLayout(plan).setActivated(true);
            plan.messageEdit.setOnFocusMessage(true);
        } else {
            TopUpAmountFragment.getMessageInfoLayout(plan).setActivated(false);
        }

        TopUpAmountFragment.setMessageFocusPending(plan, focused);
        // The field's text view is hidden on every focus change, whether focus is gained or lost.
        plan.messageEdit.getTextView().setVisibility(View.GONE);
    }
}
