/*
 * Copies a text field into the LovedOneRequestFragment's message and enables its send button only
 * while the text is non-empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

// TextWatcher callback
public class EditTextWatcher implements TextWatcher {
    public final LovedOneRequestFragment host;

    public EditTextWatcher(LovedOneRequestFragment host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LovedOneRequestFragment.setMessage(host, s.toString());
        // This runs on every edit, so deleting the last character gives an empty string and
        // disables the button again.
        if (!TextUtils.isEmpty((s).toString())) {
            LovedOneRequestFragment.getSendButton(host).setEnabled(true);
        } else {
            LovedOneRequestFragment.getSendButton(host).setEnabled(false);
        }
    }

}
