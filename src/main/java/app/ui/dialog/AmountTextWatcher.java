/*
 * Turns the request button of a MoneyRequestDialog on or off as the amount text changes. After
 * each edit it parses the text as a BigDecimal. The button is active only when the text is a
 * positive number. MoneyRequestDialog attaches one of these to its amount field at the end of
 * initViews.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

public class AmountTextWatcher implements TextWatcher {
    public final MoneyRequestDialog dialog;

    public AmountTextWatcher(MoneyRequestDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // only react to changes typed by the user
        if (MoneyRequestDialog.getAmountField(dialog).getEditText().hasFocus()) {
            try {
                // Empty or non-numeric text throws here, which disables the button.
                final BigDecimal amount = new BigDecimal(s.toString());
                // compareTo ignores scale, so "0", "0.00" and "-5" all disable the button, while
                // "0.01" enables it.
                if (amount.compareTo(BigDecimal.ZERO) <= 0) {
                    MoneyRequestDialog.applyRequestEnabled(dialog, false);
                } else {
                    MoneyRequestDialog.applyRequestEnabled(dialog, true);
                }

            } catch (Exception e) {
                e.printStackTrace();
                MoneyRequestDialog.applyRequestEnabled(dialog, false);
            }
        }
    }
}
