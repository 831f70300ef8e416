package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class AmountTextWatcher3 implements TextWatcher {
    public final SendAmountFragment owner;

    public AmountTextWatcher3(SendAmountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Reacts only while the send field has focus, so text set in code on the receive field does
     * not feed back here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (SendAmountFragment.getSendAmountEdit(this.owner).getEditText().hasFocus()) {
            String value = s.toString().trim();
            // With no exchange rate or an empty value, the receive amount is shown as "0" and Next
            // is disabled.
            if (SendAmountFragment.getExchangeRate2(this.owner) == null || TextUtils.isEmpty(value)) {
                SendAmountFragment.getReceiveAmountEdit(this.owner).getEditText().setText("0");
                SendAmountFragment.setNextButtonEnabled(this.owner, false);
            } else if (SendAmountFragment.getMaxSend(this.owner).compareTo(BigDecimal.ZERO) == 0) {
                CustomAlertDialog.newInstance(this.owner.getActivity().getResources().getString(R.string.common_alert_str), this.owner.getActivity().getResources().getString(R.string.money_transfer_send_money_limit_amount_alert_str)).showFromActivity((BaseActivityWithApplication) this.owner.getActivity());
            } else {
                BigDecimal bd = new BigDecimal(s.toString());
                // Zero or negative amounts disable Next and show "0" as the receive amount.
                if (bd.compareTo(BigDecimal.ZERO) <= 0) {
                    SendAmountFragment.setNextButtonEnabled(this.owner, false);
                    SendAmountFragment.getReceiveAmountEdit(this.owner).getEditText().setText("0");
                    return;
                }
                SendAmountFragment.setNextButtonEnabled(this.owner, true);
                // Above the limit the field is clamped to maxSend. Setting the text calls this
                // watcher again, and since maxSend is not above itself that second pass only
                // recomputes the receive amount.
                if (bd.compareTo(SendAmountFragment.getMaxSend(this.owner)) > 0) {
                    CustomAlertDialog.newInstance(this.owner.getActivity().getResources().getString(R.string.common_alert_str), this.owner.getActivity().getResources().getString(R.string.money_transfer_alert_between_send_amount_str, new Object[]{SendAmountFragment.getMinSend(this.owner), SendAmountFragment.getMaxSend(this.owner)})).showFromActivity(this.owner.mBaseActivity);
                    SendAmountFragment.getSendAmountEdit(this.owner).getEditText().setText(SendAmountFragment.getMaxSend(this.owner).toString());
                    SendAmountFragment.getReceiveAmountEdit(this.owner).getEditText().setText(String.valueOf(SendAmountFragment.getMaxSend(this.owner).multiply(SendAmountFragment.getExchangeRate2(this.owner))));
                    // Puts the cursor after the clamped value.
                    SendAmountFragment.getSendAmountEdit(this.owner).getEditText().setSelection(SendAmountFragment.getMaxSend(this.owner).toString().length());
                    return;
                }
                // Receive amount = send × rate, e.g. 100 × 0.85 = 85.00. BigDecimal adds the
                // scales, so the result has two decimals.
                SendAmountFragment.getReceiveAmountEdit(this.owner).getEditText().setText(String.valueOf(new BigDecimal(s.toString()).multiply(SendAmountFragment.getExchangeRate2(this.owner))));
            }
        }
    }
}
