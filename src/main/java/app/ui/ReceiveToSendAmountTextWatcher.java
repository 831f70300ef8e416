/*
 * Keeps the send amount in step with the receive amount the user types. Only while the receive
 * field has focus, each edit divides the receive amount by the exchange rate to get the send
 * amount. Zero, negative or bare-dot input disables the next button, and a send amount above the
 * maximum is capped with an alert.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class ReceiveToSendAmountTextWatcher  implements TextWatcher {

    public final SendAmountFragment sendFragment;

    public ReceiveToSendAmountTextWatcher(SendAmountFragment sendAmountFragment) {
        sendFragment = sendAmountFragment;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void afterTextChanged(Editable s) {
        // while the receive amount is being edited, derive the send amount from it
        if (sendFragment.getReceiveAmountEdit().getEditText().hasFocus()) {

            if (sendFragment.getExchangeRate() != null
                    && !TextUtils.isEmpty(s.toString().trim())
                    ) {

                // A maximum of exactly zero means nothing can be sent; only an alert shows, and
                // the send field is left as it is.
                if (sendFragment.getMaxSend()
                        .compareTo(BigDecimal.ZERO) == 0) {

                    CustomAlertDialog.newInstance(sendFragment.getActivity().getResources().getString(R.string.common_alert_str),
                            sendFragment.getActivity().getResources().getString(R.string.money_transfer_send_money_limit_amount_alert_str))
                            .showFromActivity((BaseActivityWithApplication) sendFragment.getActivity());

                } else {
                    // A lone "." or a value of zero or less disables next and shows "0" as the
                    // send amount.
                    if (".".equals(s.toString()) || new BigDecimal(s.toString()).compareTo(BigDecimal.ZERO) <= 0) {
                        sendFragment.setNextButtonEnabled(false);
                        sendFragment.getSendAmountEdit().getEditText().setText("0");


                    } else {

                        sendFragment.setNextButtonEnabled(true);
                        // Receive divided by rate, rounded half-up to 2 places: 100 at rate 3
                        // gives 33.33, and 50 at rate 0.3 gives 166.67.
                        BigDecimal amount = new BigDecimal(s.toString()).divide(sendFragment.getExchangeRate(), 2, BigDecimal.ROUND_HALF_UP);

                        // Above the maximum, an alert shows the min and max, the send field gets
                        // the maximum, and the receive field gets maximum times rate, e.g. max 500
                        // at rate 23 gives 11500. Setting the receive text runs this watcher again
                        // while it keeps focus, recomputing the send amount; the cursor then goes
                        // to the text end.
                        if (amount.compareTo(sendFragment.getMaxSend()) > 0) {
                            String amountLimit = sendFragment.getActivity().getResources().getString(R.string.money_transfer_alert_between_send_amount_str, sendFragment.getMinSend(), sendFragment.getMaxSend());
                            CustomAlertDialog.newInstance(sendFragment.getActivity().getResources().getString(R.string.common_alert_str), amountLimit).showFromActivity(sendFragment.mBaseActivity);
                            sendFragment.getSendAmountEdit().getEditText().setText(sendFragment.getMaxSend().toString());
                            sendFragment.getReceiveAmountEdit().getEditText().setText(String.valueOf(sendFragment.getMaxSend().multiply(sendFragment.getExchangeRate())));
                            sendFragment.getReceiveAmountEdit().getEditText().setSelection(sendFragment.getReceiveAmountEdit().getEditText().getText().toString().length());
                        } else {
                            sendFragment.getSendAmountEdit().getEditText().setText(String.valueOf(amount));
                        }
                    }
                }
            } else {
                // Reached when there is no exchange rate or the input is blank.
                sendFragment.getSendAmountEdit().getEditText().setText("0");
                sendFragment.setNextButtonEnabled(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
