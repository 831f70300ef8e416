/*
 * Recomputes the profile screen's save state on every edit of the name field. A trimmed name that
 * is not empty leads to a check of name, email, referral code, birthday and gender against the
 * held values: if all match, save is disabled; otherwise full validation runs. An empty name shows
 * the name error and disables save.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

public class ProfileNameWatcher implements TextWatcher {
    public final EditAccountProfileFragment owner;

    public ProfileNameWatcher(EditAccountProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes a whitespace-only name count as empty.
        String strName = s.toString().trim();
        int nameLength = strName.length();

        if (nameLength > 0) {
            // Nothing changed from the stored profile values
            if (owner.getNameInput().getEditText().getText().toString().equals(owner.getNameHolder())
                    && owner.getEmailInput().getEditText().getText().toString().equals(owner.getEmailHolder())
                    && owner.getReferralCodeInput().getEditText().getText().toString().equals(owner.getReferralCodeHolder())
                    && owner.getBirthdayInput().getEditText().getText().toString().equals(owner.getBirthdayHolder())
                    && SaveData.getInstance().getGender().equals(owner.getGender2())) {
                owner.getSettingsActivity().setDisableButtonSave();
            } else {
                // Validation of all inputs decides whether save becomes enabled.
                EditAccountProfileFragment.validateInputsOf(owner);
            }

        } else {
            owner.getNameInput().getErrorTextView().setVisibility(View.VISIBLE);
            owner.getNameInput().getErrorTextView().setText(owner.getResources().getString(R.string.signup_dialog_profile_name_fail_str));
            EditAccountProfileFragment.disableSaveButtonOf(owner);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
