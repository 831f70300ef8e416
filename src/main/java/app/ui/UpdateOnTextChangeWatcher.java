/*
 * Text watcher that asks the keyboard-aware fragment to refresh its submit button on each text
 * change; the before and after callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class UpdateOnTextChangeWatcher implements TextWatcher {

    public final KeyboardAwareFragment2 fragment;

    public UpdateOnTextChangeWatcher(KeyboardAwareFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        KeyboardAwareFragment2.refreshSubmitButton(fragment);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
