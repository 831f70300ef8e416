/*
 * Re-checks the profile edit form on each text change. Non-empty text that fails email validation
 * shows the email error and disables saving. Otherwise, saving is disabled if every field, and the
 * saved gender, still equals its held original value. Any difference runs the fragment's full
 * input validation instead.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valretia.zippie.utils.SaveData;

import app.util.InputValidator;

import io.miltec.vodi.R;

public class ProfileFieldWatcher implements TextWatcher {
    public final EditAccountProfileFragment owner;

    public ProfileFieldWatcher(EditAccountProfileFragment cr1) {
        this.owner = cr1;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // validateEmail is treated as passing only when it returns 0, and empty text skips the
        // check, so a blank email never shows this error.
        if (s.length() > 0 && InputValidator.validateEmail(s.toString(), true) != 0) {
            EditAccountProfileFragment.getEmailInput(owner).getErrorTextView().setVisibility(View.VISIBLE);
            EditAccountProfileFragment.getEmailInput(owner).getErrorTextView().setText(owner.getResources().getString(R.string.setting_edit_pofile_email_error_str));
            EditAccountProfileFragment.disableSaveButtonOf(owner);
        } else {
            // The email, name, referral code and birthday texts are each compared exactly with
            // their held values, and the saved gender with getGender2. One mismatch is enough to
            // go on to validateInputsOf.
            if (EditAccountProfileFragment.getEmailInput(owner).getEditText().getText().toString().equals(EditAccountProfileFragment.getEmailHolder(owner))
                    && EditAccountProfileFragment.getNameInput(owner).getEditText().getText().toString().equals(EditAccountProfileFragment.getNameHolder(owner))
                    && EditAccountProfileFragment.getReferralCodeInput(owner).getEditText().getText().toString().equals(EditAccountProfileFragment.getReferralCodeHolder(owner))
                    && EditAccountProfileFragment.getBirthdayInput(owner).getEditText().getText().toString().equals(EditAccountProfileFragment.getBirthdayHolder(owner))
                    && SaveData.getInstance().getGender().equals(EditAccountProfileFragment.getGender2(owner))) {
                EditAccountProfileFragment.getSettingsActivity(owner).setDisableButtonSave();
            } else {
                EditAccountProfileFragment.validateInputsOf(owner);
            }
        }
    }
}
