/*
 * Keeps a plan fragment's message field and its info layout in step with the field's focus.
 * Gaining focus activates the layout and marks the message as focused, and losing focus
 * deactivates the layout and clears the field's focus.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.CustomEditTextV2;

public class OwnerFocusListener implements CustomEditTextV2.OnFocusChangeListenerV2 {

    public final UnlimitedPlanFragment target;

    public OwnerFocusListener(UnlimitedPlanFragment target) {
        this.target = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            UnlimitedPlanFragment.getMessageInfoLayout(target).setActivated(true);
            target.messageEdit.setOnFocusMessage(true);
        } else {
            UnlimitedPlanFragment.getMessageInfoLayout(target).setActivated(false);
            target.messageEdit.clearFocus();
        }
        // The focus state is stored on the fragment, and the field's text view is hidden in both
        // cases.
        target.messageFocusPending = hasFocus;
        target.messageEdit.getTextView().setVisibility(android.view.View.GONE);
    }
}
