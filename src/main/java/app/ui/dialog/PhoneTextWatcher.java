/*
 * Keeps an EgiftPhoneNumberDialog in step with its input fields as text changes. On each change it
 * copies the name field into the dialog's recipient name. It then joins the country code, with any
 * "+" removed, to the phone number, and enables confirm only when the result is 8 to 14 characters
 * long.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class PhoneTextWatcher implements TextWatcher {
    
    public final EgiftPhoneNumberDialog dialog;
    
    public PhoneTextWatcher(EgiftPhoneNumberDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EgiftPhoneNumberDialog.setRecipientName(dialog, EgiftPhoneNumberDialog.getNameInput(dialog)
                                      .getEditText()
                                      .getText()
                                      .toString());
        
        String number = EgiftPhoneNumberDialog.getPhoneInput(dialog)
                                .getCountryCode()
                                .toString()
                                .replace("+",
                                  "") + EgiftPhoneNumberDialog.getPhoneInput(dialog)
                                              .getPhoneNumber()
                                              .toString();
        
        // For example, "+1" with "5551234" gives "15551234", which is 8 characters and enables
        // confirm. A result of 15 or more characters disables it.
        if (!TextUtils.isEmpty(number) && number.length() >= 8 && number.length() < 15) {
            EgiftPhoneNumberDialog.setConfirmState(dialog, true);
        } else {
            EgiftPhoneNumberDialog.setConfirmState(dialog, false);
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    
    }
}
