/*
 * Closes a confirm dialog on the detail fragment's activity whichever button was pressed.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

public class ConfirmDialogListener implements ConfirmDialog.ConfirmListener {

    public final MessageDetailFragment host;
    public final ConfirmDialog dialog;

    public ConfirmDialogListener(MessageDetailFragment host, ConfirmDialog dialog) {

        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isConfirm) {

        // isConfirm is not read, so yes and no both only hide the dialog.
        dialog.hideFromActivity(host.mBaseActivity);
    }
}
