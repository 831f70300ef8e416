package app.ui;

import app.ui.dialog.ConfirmDialog;

/**
 * Both buttons only close the dialog; the choice itself is ignored.
 */
public class ConfirmDialogListener12 implements ConfirmDialog.ConfirmListener {

    public final ConfirmDialog dialog;

    public final MessageDetailFragment owner;

    public ConfirmDialogListener12(MessageDetailFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isOK) {
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
