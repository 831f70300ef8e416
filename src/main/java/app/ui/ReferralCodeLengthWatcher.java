/*
 * Watches the referral code field of the profile edit fragment and, on each change, decides
 * whether saving may be allowed. When the length is within the configured minimum and maximum, the
 * fragment's own validation decides, unless every field still matches its saved value. Any other
 * length shows an error and disables saving. All state is read from the owner fragment and the
 * shared SaveData instance.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

/**
 * Referral code watcher
 */
public class ReferralCodeLengthWatcher implements TextWatcher {
    public final EditAccountProfileFragment owner;

    public ReferralCodeLengthWatcher(final EditAccountProfileFragment owner){this.owner = owner;}

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count){
        // Both bounds are inclusive: with a minimum of 4 and a maximum of 8, lengths 4 to 8 take
        // this branch, while 3 or 9 fall to the error branch.
        if (s.length() >= SaveData.getInstance().getMinReferralCodeLength()
                && s.length() <= SaveData.getInstance().getMaxReferralCodeLength()) {

            final String enteredCode = EditAccountProfileFragment.getReferralCodeInput(owner).getEditText().getText().toString();
            final String savedCode = EditAccountProfileFragment.getReferralCodeHolder(owner);
            // If the code, name, email, birthday and gender all equal their saved values, nothing
            // has changed, so the save button stays disabled; otherwise the fragment's full
            // validation decides.
            if (enteredCode.equals(savedCode) &&
                    EditAccountProfileFragment.getNameInput(owner).getEditText().getText().toString().equals(EditAccountProfileFragment.getNameHolder(owner)) &&
                    EditAccountProfileFragment.getEmailInput(owner).getEditText().getText().toString().equals(EditAccountProfileFragment.getEmailHolder(owner)) &&
                    EditAccountProfileFragment.getBirthdayInput(owner).getEditText().getText().toString().equals(EditAccountProfileFragment.getBirthdayHolder(owner)) &&
                    SaveData.getInstance().getGender().equals(EditAccountProfileFragment.getGender2(owner))) {
                EditAccountProfileFragment.getSettingsActivity(owner).setDisableButtonSave();
            } else {
                EditAccountProfileFragment.validateInputsOf(owner);
            }
        } else {
            // An empty code gets the generic failure text; a non-empty code of the wrong length
            // gets a message with the minimum and maximum filled in.
            if (s.length() == 0) {
                EditAccountProfileFragment.getReferralCodeInput(owner).getErrorTextView().setVisibility(View.VISIBLE);
                EditAccountProfileFragment.getReferralCodeInput(owner).getErrorTextView().setText(owner.
                        getResources().getString(R.string.signup_dialog_profile_referral_code_fail_str));
            } else {
                EditAccountProfileFragment.getReferralCodeInput(owner).getErrorTextView().setVisibility(View.VISIBLE);
                EditAccountProfileFragment.getReferralCodeInput(owner).getErrorTextView().setText(owner.
                        getResources().getString(R.string.setting_edit_pofile_referral_code_error_str,
                                SaveData.getInstance().getMinReferralCodeLength() + "",
                                SaveData.getInstance().getMaxReferralCodeLength() + ""));
            }
            EditAccountProfileFragment.disableSaveButtonOf(owner);
        }
    }
}
