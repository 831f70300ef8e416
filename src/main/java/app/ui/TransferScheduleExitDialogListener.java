/*
 * Holds a TransferFragment and an HtmlConfirmDialog, both final. Each callback acts only through
 * them, so a dismissal always ends schedule mode on the same fragment it was built for.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirming shows the held dialog on the fragment's activity. Dismissing leaves schedule mode.
 */
public class TransferScheduleExitDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final TransferFragment transferFragment;
    public final HtmlConfirmDialog dialog;

    public TransferScheduleExitDialogListener(TransferFragment transferFragment, HtmlConfirmDialog dialog) {
        this.transferFragment = transferFragment;
        this.dialog = dialog;

    }

    @Override
    public void onClickConfirmDialogListener() {

        // The fragment's activity is read at confirmation time, not captured when the listener is
        // created.
        dialog.showFromActivity(transferFragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        TransferFragment.exitScheduleModeOf(transferFragment);
    }
}
