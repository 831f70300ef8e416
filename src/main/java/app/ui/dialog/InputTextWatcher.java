/*
 * TextWatcher for EGiftCardDialog that re-checks the text after every change. It turns the save
 * button on when the text has non-whitespace content and off otherwise.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class InputTextWatcher implements TextWatcher {
    public final EGiftCardDialog owner;
    
    public InputTextWatcher(EGiftCardDialog dialog) {
        this.owner = dialog;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "   " disables the button and " 5 " enables it.
        if (s.toString().trim().length() > 0) {
            EGiftCardDialog.enableSaveButton(owner, true);
        } else {
            EGiftCardDialog.enableSaveButton(owner, false);
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
