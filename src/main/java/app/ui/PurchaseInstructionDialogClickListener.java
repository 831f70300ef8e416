/*
 * Hides the instruction HTML dialog from the purchase-contact host's activity when its confirm
 * button is pressed. A dismissal triggers nothing here, and both the host and the dialog are fixed
 * at construction.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class PurchaseInstructionDialogClickListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final PurchaseContactFragment host;
    public final HtmlConfirmDialog dialog;

    public PurchaseInstructionDialogClickListener(PurchaseContactFragment host, HtmlConfirmDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(host.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
