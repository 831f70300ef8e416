/*
 * Moves input focus to the work phone field when the keyboard's Next action fires.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class FocusOnImeListener implements TextView.OnEditorActionListener {

    public final MoneyTransferProfileFragment owner;

    public FocusOnImeListener(MoneyTransferProfileFragment owner) {

        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        // move focus to the work phone field
        if (i == EditorInfo.IME_ACTION_NEXT) {
            MoneyTransferProfileFragment.getWorkPhoneField(owner).getEditText().requestFocus();
            // Returning true marks the action as handled, so the default Next focus move does not
            // also run. Any other action returns false and keeps its default handling.
            return true;
        }
        return false;
    }
}
