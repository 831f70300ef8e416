/*
 * Handles the chat choice from a request-success dialog after a money transfer. Choosing to
 * message opens a message to the transfer's contact and finishes the transfer activity; otherwise
 * the transfer dashboard is shown.
 */
package app.ui;

import app.ui.dialog.RequestSuccessDialog;

import com.valretia.zippie.utils.Utils;

public class MoneyTransferResultListener implements RequestSuccessDialog.RequestSuccessListener {
    public final SuccessRunnable host;

    public MoneyTransferResultListener(SuccessRunnable success) {
        host = success;
    }

    @Override
    public void onChatChoice(boolean message) {
        // The transfer activity is reached through the success runnable's owning send-amount
        // fragment.
        if (message) {
            Utils.openMessageForContact(host.owner.mBaseActivity, SendAmountFragment.getTransferActivity(host.owner).getMoneyTransferObject().getMoneyTransferContactRequest());
            SendAmountFragment.getTransferActivity(host.owner).finish();
        } else {
            SendAmountFragment.getTransferActivity(host.owner).startMoneyTransferDashBoardFragment();
        }
    }
}
