/*
 * Checks the email field of MoneyTransferProfileFragment after every edit and shows or hides its
 * error text. Only afterTextChanged does any work, and it reads the field's own EditText rather
 * than the Editable it is given.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.InputValidator;

import io.miltec.vodi.R;

public class EmailTextWatcher implements TextWatcher {

    public EmailTextWatcher(MoneyTransferProfileFragment fragmentByTag) {
        this.owner = fragmentByTag;
    }

    public final MoneyTransferProfileFragment owner;

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field always hides the error, so clearing the email never leaves a message
        // showing.
        if (MoneyTransferProfileFragment.getEmailField(owner).getEditText().getText().length() > 0) {
            // Any nonzero result from validateEmail counts as invalid and shows the profile email
            // error string; a result of zero hides the error.
            if (InputValidator
                    .validateEmail(MoneyTransferProfileFragment.getEmailField(owner).getEditText().getText().toString(), true) != 0) {
                MoneyTransferProfileFragment.getEmailField(owner).getErrorTextView()
                        .setVisibility(View.VISIBLE);
                MoneyTransferProfileFragment.getEmailField(owner).getErrorTextView()
                        .setText(owner.getResources()
                                .getString(R.string.setting_edit_pofile_email_error_str));
            } else {
                MoneyTransferProfileFragment.getEmailField(owner).getErrorTextView().setVisibility(View.GONE);
            }
        } else {
            MoneyTransferProfileFragment.getEmailField(owner).getErrorTextView().setVisibility(View.GONE);
        }
    }
}
