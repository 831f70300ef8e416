/*
 * Confirm-dialog listener that hides the given dialog from the owner fragment's base activity on
 * either answer; isOK is not read.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

public class MessageDetailDialogHideListener implements ConfirmDialog.ConfirmListener {

    public final ConfirmDialog dialog;

    public final MessageDetailFragment owner;

    public MessageDetailDialogHideListener(MessageDetailFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isOK) {
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
