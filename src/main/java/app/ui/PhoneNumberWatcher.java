/*
 * Keeps RecipientFragment's search phone in step with its phone field on every text change,
 * turning the add button on or off by length and running the contact filter for lengths 9 to 15.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class PhoneNumberWatcher implements TextWatcher {
    public final RecipientFragment owner;

    public PhoneNumberWatcher(RecipientFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        // The value comes from the edit text rather than s and is trimmed, so input of only spaces
        // counts as empty.
        RecipientFragment.setSearchPhone(owner, RecipientFragment.getPhoneEditText(owner).getText().toString().trim());

        if (RecipientFragment.getSearchPhone(owner).isEmpty()) {
            RecipientFragment.getAddButton(owner).setEnabled(false);
        } else {
            RecipientFragment.getAddButton(owner).setEnabled(true);
        }

        // Empty input also clears the field's compound drawables. Example: "12345678" (8
        // characters) leaves the button enabled from the check above but does not filter;
        // "123456789" (9) runs applyContactFilter.
        if (RecipientFragment.getSearchPhone(owner).length() == 0) {
            RecipientFragment.getPhoneEditText(owner).setCompoundDrawables(null, null,
                    null, null);
            RecipientFragment.getAddButton(owner).setEnabled(false);
        } else if (RecipientFragment.getSearchPhone(owner).length() >= 9 && RecipientFragment.getSearchPhone(owner).length() <= 15) {
            RecipientFragment.getAddButton(owner).setEnabled(true);
            owner.applyContactFilter();
        }
    }
}
