/*
 * Validates the phone number on each keystroke. The trimmed search text is stored as the dialog's
 * phone and joined to the country code without its plus sign. The top-up action is enabled only
 * when that full number is 8 to 15 characters long, and in that case the contact filter is also
 * applied.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ContactSearchWatcher implements TextWatcher {
    public final TopUpNewRecipientDialog dialog;
    public final EditText searchEdit;

    public ContactSearchWatcher(TopUpNewRecipientDialog dialog, EditText etSearch) {
        this.dialog = dialog;
        this.searchEdit = etSearch;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TopUpNewRecipientDialog.setPhone(this.dialog, this.searchEdit.getText().toString().trim()) ;
        String cCode = TopUpNewRecipientDialog.getPhoneNumberEdit(this.dialog).getCountryCode().toString().replace("+", "");


        String number = cCode + TopUpNewRecipientDialog.getPhone(this.dialog);


        // Example: with code +44, phone 12345 gives 4412345 (7 characters) and disables top-up,
        // while 123456 gives 44123456 (8 characters) and enables it and runs the filter.
        if (number.length() < 8 || number.length() > 15) {
            TopUpNewRecipientDialog.setTopUpEnabled(this.dialog, false);
            if (TopUpNewRecipientDialog.getPhone(this.dialog).isEmpty() || TopUpNewRecipientDialog.getPhone(this.dialog).length() == 0) {
                this.searchEdit.setCompoundDrawables(null, null, null, null);
            }
        } else {
            TopUpNewRecipientDialog.setTopUpEnabled(this.dialog, true);
            this.dialog.applyFilter();
        }
    }
}
