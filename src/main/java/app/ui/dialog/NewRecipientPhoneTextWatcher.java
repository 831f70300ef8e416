/*
 * Validates the phone number as it is typed in the new-recipient dialog. On each change it stores
 * the trimmed input in the dialog, joins it to the country code without its plus sign, and checks
 * the length. A length from 8 up to the allowed maximum marks the phone valid and refilters the
 * contacts. Any other length marks it invalid, and an empty input also clears the field's compound
 * drawables.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.valretia.zippie.views.PhoneNumberEditText;

/**
 * Watches the phone number input of {@link NewRecipientDialog}
 */
public class NewRecipientPhoneTextWatcher implements TextWatcher {
    public final NewRecipientDialog owner;

    /**
     * Constructor of {@link NewRecipientPhoneTextWatcher}
     */
    public NewRecipientPhoneTextWatcher(NewRecipientDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Reads the edit text itself rather than the change sequence, trimmed of outer spaces.
        NewRecipientDialog.setInputText(owner, NewRecipientDialog.getPhoneEditText(owner).getText().toString().trim());

        // The country code with its "+" removed is prefixed to the input; for example, "+84" and
        // "912345678" give "84912345678", 11 digits.
        String number = NewRecipientDialog.getPhoneInput(owner).getCountryCode().toString().replace("+", "") + NewRecipientDialog.getInputText(owner);

        //if real phone number input is valid
        if (number.length() >= 8 && number.length() <= PhoneNumberEditText.PHONE_MAX_LENGTH) {
            // Contacts are refiltered only while the number length is in range.
            NewRecipientDialog.setPhoneValid(owner, true);
            owner.filterContacts();
        } else {
            NewRecipientDialog.setPhoneValid(owner, false);

            // Drawables are cleared only once the input is empty; a too-short but non-empty number
            // keeps them.
            if (NewRecipientDialog.getInputText(owner).isEmpty() || NewRecipientDialog.getInputText(owner).length() == 0) {
                NewRecipientDialog.getPhoneEditText(owner).setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
