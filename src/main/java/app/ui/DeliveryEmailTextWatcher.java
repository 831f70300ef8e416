/*
 * Validates the email field of the delivery-method screen after each edit. It shows an error
 * message under the field when a non-empty entry fails and hides it otherwise.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.InputValidator;

import io.miltec.vodi.R;

public class DeliveryEmailTextWatcher implements TextWatcher {
    public final DeliveryMethodFragment owner;

    public DeliveryEmailTextWatcher(DeliveryMethodFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.getEmailField().getEditText().getText().length() > 0) {
            // Reads the field's current text rather than the passed Editable. A result of 0 counts
            // as valid, and any other value shows the error.
            final int validation = InputValidator.validateEmail(owner.getEmailField().getEditText().getText().toString(), true);
            if (validation != 0) {
                owner.getEmailField().getErrorTextView().setVisibility(View.VISIBLE);
                owner.getEmailField().getErrorTextView().setText(owner.getResources().getString(R.string.setting_edit_pofile_email_error_str));
            } else {
                owner.getEmailField().getErrorTextView().setVisibility(View.GONE);
            }
        } else {
            // An empty field shows no error, so clearing the field removes a shown message.
            owner.getEmailField().getErrorTextView().setVisibility(View.GONE);
        }

    }
}
