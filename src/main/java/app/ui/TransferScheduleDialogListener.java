/*
 * Connects a confirm dialog to a TransferFragment and a second HtmlConfirmDialog, both fixed at
 * construction. Each callback works only through those two final references and keeps no other
 * state.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirming shows the second dialog; dismissing switches the fragment through
 * enterScheduleModeOf.
 */
public class TransferScheduleDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final TransferFragment fragment;
    public final HtmlConfirmDialog dialog;

    public TransferScheduleDialogListener(TransferFragment fragment, HtmlConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        // The activity is read from the fragment when the user confirms, not captured when the
        // listener is built.
        dialog.showFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        TransferFragment.enterScheduleModeOf(fragment);
    }
}
