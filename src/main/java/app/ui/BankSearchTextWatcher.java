package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Filters the payer grid of SelectBankFragment by the typed bank name. The next button shows only
 * while a name is typed.
 */
public class BankSearchTextWatcher implements TextWatcher {
    public final SelectBankFragment fragment;

    public BankSearchTextWatcher(SelectBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SelectBankFragment.updateNextButton(fragment, !TextUtils.isEmpty(s));
        fragment.bankAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
