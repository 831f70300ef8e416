/*
 * Filters input to the phone field of RecipientFragment by checking the text each edit would
 * produce. It returns null to accept the edit unchanged and an empty string to reject it.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import app.util.InputValidator;

public class PhonePrefixInputFilter implements InputFilter {

    public PhonePrefixInputFilter(RecipientFragment s) {
       this.owner = s;
    }

    public final RecipientFragment owner;


    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceString = source.toString();

        // Builds the would-be text by replacing the edited range with the typed source. For example, "123"
        // with the cursor at 1 and "9" typed becomes "1923".
        if (!TextUtils.isEmpty(RecipientFragment.getPhoneInput(owner).getEditText().getText().toString())) {
            StringBuffer phoneBuffer = new StringBuffer(
                   RecipientFragment.getPhoneInput(owner).getEditText().getText().toString());

            phoneBuffer.replace(dstart, dend, source.subSequence(start, end).toString());

            sourceString = phoneBuffer.toString();
        } else {
            // When the field is empty, typed text that starts with "+" is accepted without
            // validation, and any other text is validated on its own.
            if (sourceString.startsWith("+")) {
                return null;
            }
        }

        // Any nonzero result from validatePhone rejects the whole edit, so the field keeps its
        // previous text.
        if (InputValidator.validatePhone(sourceString, true) != 0) {
            return "";
        }

        return null;
    }
}
