/*
 * Answers the delivery-method confirm dialog. Either choice hides the dialog from the fragment's
 * activity, and only a confirmed choice then submits the transfer through DeliveryMethodFragment's
 * static submitTransfer.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

public class DeliveryBeneficiaryConfirmListener implements ConfirmDialog.ConfirmListener {
    public final DeliveryMethodFragment holder;
    public final ConfirmDialog dialog;

    public DeliveryBeneficiaryConfirmListener(final DeliveryMethodFragment holder, final ConfirmDialog confirmDialog) {
        this.holder = holder;
        dialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener(final boolean isOK) {
        if (isOK) {
            dialog.hideFromActivity(holder.mBaseActivity);
            DeliveryMethodFragment.submitTransfer(holder);
        } else {
            dialog.hideFromActivity(holder.mBaseActivity);
        }
    }
}
