/*
 * Enables the owner fragment's save button while the watched text is non-empty and disables it
 * when the text becomes empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class InputEnableWatcher implements TextWatcher {

    public final VirtualNumberNameFragment owner;

    public InputEnableWatcher(VirtualNumberNameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the edit, so deleting the last character gives length 0 and
        // disables the button. Text made only of spaces still counts as non-empty.
        if (s.length() > 0) {
            VirtualNumberNameFragment.getSaveButton(owner).setEnabled(true);
        } else {
            VirtualNumberNameFragment.getSaveButton(owner).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
