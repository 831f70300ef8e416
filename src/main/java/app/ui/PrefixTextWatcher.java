/*
 * Forces the phone field's text to start with the country code held by the delivery form.
 */
package app.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the country code as the prefix of the phone field.
 */
public class PrefixTextWatcher implements TextWatcher {
    public final DeliveryMethodFragment editor;

    public PrefixTextWatcher(DeliveryMethodFragment editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // When a code is set and the text no longer starts with it, the field is reset to the code
        // alone with the cursor after it: with code +84, editing +8412 to 8412 leaves +84 with the
        // cursor at 3.
        if (!TextUtils.isEmpty(DeliveryMethodFragment.getCountryCode(editor)) && !s.toString().startsWith(DeliveryMethodFragment.getCountryCode(editor))) {
            DeliveryMethodFragment.getPhoneField(editor).getEditText().setText(DeliveryMethodFragment.getCountryCode(editor));
            Selection.setSelection(DeliveryMethodFragment.getPhoneField(editor).getEditText().getText(), DeliveryMethodFragment.getCountryCode(editor).length());
        }

    }
}
