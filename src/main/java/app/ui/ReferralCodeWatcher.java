/*
 * While the contact type is REFERRAL_CODE, caps the length of AddContactInputFragment's input at
 * the maximum from SaveData. Longer text is cut back and the cursor moved to its end; other
 * contact types are left untouched.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.valretia.zippie.enums.AddContactType;
import com.valretia.zippie.utils.SaveData;

public class ReferralCodeWatcher implements TextWatcher {
    public final AddContactInputFragment screen;

    public ReferralCodeWatcher(AddContactInputFragment screen){
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (AddContactInputFragment.getContactTypeOf(screen) == AddContactType.REFERRAL_CODE) {
            int maxLength = SaveData.getInstance().getMaxReferralCodeLength();
            // Example: with a maximum of 8 and a pasted 10-character code, the first 8 characters
            // are written back and the cursor is placed at index 8.
            if(s.length() > maxLength) {
                String value = s.toString();
                int newLength = maxLength;
                AddContactInputFragment.getInputView(screen).getEditText().setText(value.substring(0, newLength));
                // Puts the cursor just after the last kept character.
                AddContactInputFragment.getInputView(screen).getEditText().setSelection(newLength);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
