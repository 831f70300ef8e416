/*
 * Recomputes a SendMoneyDialog's converted total as the amount field changes and restarts a
 * background task. onTextChanged hides the fee views and, for non-empty text, cancels any running
 * task before executing a new SendMoneyTask. afterTextChanged works only while the amount field
 * has focus: it disables send and shows the amount, the common_usd_str text, the product with the
 * exchange rate and the currency code.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class PriceTextWatcher implements TextWatcher {
    public final SendMoneyDialog dialog;

    public PriceTextWatcher(SendMoneyDialog sendMoneyDialog) {
        this.dialog = sendMoneyDialog;
    }

    public void afterTextChanged(Editable editable) {
        String totalAmount = "";
        // Text set while the field lacks focus skips the whole update, leaving the send state and
        // the total untouched.
        if (SendMoneyDialog.getAmountInput(this.dialog).getEditText().hasFocus()) {
            SendMoneyDialog.setSendButtonEnabledFor(this.dialog, false);
            if (SendMoneyDialog.getExchangeRateValue(this.dialog) == null || TextUtils.isEmpty(editable.toString().trim())) {
                SendMoneyDialog.getTotalAmountView(this.dialog).setText("");
                SendMoneyDialog.getTotalAmountView(this.dialog).setVisibility(View.GONE);
                return;
            }
            BigDecimal amount;
            try {
                // Unparsable input such as "." hides the total instead of throwing. BigDecimal
                // multiply keeps exact decimals, so 2.5 with a rate of 1.2 shows 3.00.
                amount = new BigDecimal(editable.toString().trim());
            } catch (NumberFormatException e) {
                SendMoneyDialog.getTotalAmountView(this.dialog).setText("");
                SendMoneyDialog.getTotalAmountView(this.dialog).setVisibility(View.GONE);
                return;
            }
            totalAmount = editable.toString().trim()
                    + " " + this.dialog.getActivity().getResources().getString(R.string.common_usd_str)
                    + " = " + amount.multiply(SendMoneyDialog.getExchangeRateValue(this.dialog))
                    + " " + SendMoneyDialog.getCurrencyCode(this.dialog);
            SendMoneyDialog.getTotalAmountView(this.dialog).setText(totalAmount);
            SendMoneyDialog.getTotalAmountView(this.dialog).setVisibility(View.VISIBLE);
        }

    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SendMoneyDialog.hideFeeViewsStatic(this.dialog);
        // Empty text still hides the fees but starts no task.
        if (charSequence.length() > 0) {
            SendMoneyDialog.cancelProgressFor(this.dialog);
            SendMoneyDialog.setProgressTask(this.dialog, new SendMoneyDialog.SendMoneyTask(this.dialog));
            SendMoneyDialog.getProgressTask(this.dialog).execute(new Integer[0]);
        }
    }
}
