package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirming shows the second dialog; dismissing switches the fragment through
 * enterScheduleModeOf.
 */
public class ConfirmDialogListener18 implements ConfirmDialog2.ConfirmDialogListener {
    public final TransferFragment fragment;
    public final ConfirmDialog2 dialog;

    public ConfirmDialogListener18(TransferFragment fragment, ConfirmDialog2 dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.showFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        TransferFragment.enterScheduleModeOf(fragment);
    }
}
