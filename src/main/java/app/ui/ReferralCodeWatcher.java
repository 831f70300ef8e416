package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.valretia.zippie.enums.AddContactType;
import com.valretia.zippie.utils.SaveData;

public class ReferralCodeWatcher implements TextWatcher {
    public final AddContactFragment2 screen;

    public ReferralCodeWatcher(AddContactFragment2 screen){
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (AddContactFragment2.getContactTypeOf(screen) == AddContactType.REFERRAL_CODE) {
            int maxLength = SaveData.getInstance().getMaxReferralCodeLength();
            if(s.length() > maxLength) {
                String value = s.toString();
                int newLength = maxLength;
                AddContactFragment2.getInputView(screen).getEditText().setText(value.substring(0, newLength));
                AddContactFragment2.getInputView(screen).getEditText().setSelection(newLength);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
