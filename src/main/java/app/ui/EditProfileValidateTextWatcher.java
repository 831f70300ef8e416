/*
 * Re-runs the profile form validation on every text change, through
 * EditAccountProfileFragment.validateInputsOf.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class EditProfileValidateTextWatcher implements TextWatcher {

    public final EditAccountProfileFragment owner;

    public EditProfileValidateTextWatcher(EditAccountProfileFragment fragment) {
        this.owner = fragment;

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit, including deletions. A full validation pass happens per keystroke.
        EditAccountProfileFragment.validateInputsOf(owner);
    }
}
