package app.ui;

import app.ui.dialog.ConfirmDialog;

/**
 * Hides its confirm dialog through the message detail fragment's base activity on either answer,
 * without acting on the choice.
 */
public class DialogConfirmListener implements ConfirmDialog.ConfirmListener {
    public final MessageDetailFragment ownerFragment;

    public final ConfirmDialog dialog;

    public DialogConfirmListener(MessageDetailFragment messageDetailFragment, ConfirmDialog confirmDialog) {
        this.ownerFragment = messageDetailFragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isOk) {
        this.dialog.hideFromActivity(this.ownerFragment.mBaseActivity);
    }
}
