/*
 * Runnable that shows a RequestSuccessDialog built from two string resources on the send-amount
 * fragment's activity. The dialog's answer goes to a MoneyTransferResultListener that wraps this
 * runnable.
 */
package app.ui;

import io.miltec.vodi.R;

import app.ui.dialog.RequestSuccessDialog;

public class SuccessRunnable
        implements Runnable {
    public SuccessRunnable(SendAmountFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        RequestSuccessDialog rsd = RequestSuccessDialog.newInstance(this.owner.mBaseActivity.getResources().getString(R.string.send_notification_message_success_str), this.owner.mBaseActivity.getResources().getString(R.string.request_success_str));
        rsd.setListener(new MoneyTransferResultListener(this));
        rsd.showFromActivity(this.owner.mBaseActivity);
    }

    public final SendAmountFragment owner;
}
