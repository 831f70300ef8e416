/*
 * Watcher that mirrors the send amount into the receive field as send amount times exchange rate,
 * and gates the next button. It acts only while the send field has focus. A zero maximum only
 * shows a limit alert. Amounts above getMaxSend are replaced by the maximum, after an alert naming
 * the allowed range.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class SendToReceiveAmountTextWatcher implements TextWatcher {
    public final SendAmountFragment owner;

    public SendToReceiveAmountTextWatcher(SendAmountFragment owner) {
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
        // Edits made while the send field is unfocused leave both fields and the button unchanged.
        if (this.owner.getSendAmountEdit().getEditText().hasFocus()) {
            String value = s.toString().trim();
            // With no exchange rate or blank input, the receive field shows "0" and next is
            // disabled.
            if (this.owner.getExchangeRate() == null || TextUtils.isEmpty(value)) {
                this.owner.getReceiveAmountEdit().getEditText().setText("0");
                this.owner.setNextButtonEnabled(false);
            } else if (this.owner.getMaxSend().compareTo(BigDecimal.ZERO) == 0) {
                CustomAlertDialog.newInstance(this.owner.getActivity().getResources().getString(R.string.common_alert_str), this.owner.getActivity().getResources().getString(R.string.money_transfer_send_money_limit_amount_alert_str)).showFromActivity((BaseActivityWithApplication) this.owner.getActivity());
            } else {
                BigDecimal bd;
                try {
                    bd = new BigDecimal(s.toString());
                } catch (NumberFormatException e) {
                    // A partial entry such as "." or "-" is not a number yet.
                    this.owner.setNextButtonEnabled(false);
                    this.owner.getReceiveAmountEdit().getEditText().setText("0");
                    return;
                }
                // Zero or negative input, such as "0" or "-3", disables next and resets the
                // receive field to "0".
                if (bd.compareTo(BigDecimal.ZERO) <= 0) {
                    this.owner.setNextButtonEnabled(false);
                    this.owner.getReceiveAmountEdit().getEditText().setText("0");
                    return;
                }
                this.owner.setNextButtonEnabled(true);
                // Example: with max 500 and rate 2, typing 600 shows the min/max alert. The send
                // field is rewritten to "500", the receive field becomes "1000", and the cursor
                // moves after the last digit.
                if (bd.compareTo(this.owner.getMaxSend()) > 0) {
                    CustomAlertDialog.newInstance(this.owner.getActivity().getResources().getString(R.string.common_alert_str), this.owner.getActivity().getResources().getString(R.string.money_transfer_alert_between_send_amount_str, new Object[]{this.owner.getMinSend(), this.owner.getMaxSend()})).showFromActivity(this.owner.mBaseActivity);
                    this.owner.getSendAmountEdit().getEditText().setText(this.owner.getMaxSend().toString());
                    this.owner.getReceiveAmountEdit().getEditText().setText(String.valueOf(this.owner.getMaxSend().multiply(this.owner.getExchangeRate())));
                    this.owner.getSendAmountEdit().getEditText().setSelection(this.owner.getMaxSend().toString().length());
                    return;
                }
                // Within range the receive field gets the product. For example, 12.5 at rate 3
                // gives "37.5".
                this.owner.getReceiveAmountEdit().getEditText().setText(String.valueOf(new BigDecimal(s.toString()).multiply(this.owner.getExchangeRate())));
            }
        }
    }
}
