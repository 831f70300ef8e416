/*
 * Sets the enabled state of a MoneyTransferSelectPaymentFragment's apply-promo button after each
 * edit of the watched text, through the fragment's invokeSetViewEnabled helper. Only
 * afterTextChanged does work; the other two callbacks are empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class EmptyTextWatcher implements TextWatcher {
    public final MoneyTransferSelectPaymentFragment fragment;

    public EmptyTextWatcher(MoneyTransferSelectPaymentFragment moneyTransferSelectPaymentFragment) {
        this.fragment = moneyTransferSelectPaymentFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so text of only spaces counts as empty and passes true. Any
        // text with a visible character, such as "AB", passes false.
        if (TextUtils.isEmpty(s.toString().trim())) {
            MoneyTransferSelectPaymentFragment.invokeSetViewEnabled(this.fragment, MoneyTransferSelectPaymentFragment.getApplyPromoButton(this.fragment), true);
        } else {
            MoneyTransferSelectPaymentFragment.invokeSetViewEnabled(this.fragment, MoneyTransferSelectPaymentFragment.getApplyPromoButton(this.fragment), false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
