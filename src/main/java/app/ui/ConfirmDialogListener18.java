package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirming shows the second dialog; dismissing switches the fragment through
 * enterScheduleModeOf.
 */
public class ConfirmDialogListener18 implements HtmlConfirmDialog.ConfirmDialogListener {
    public final TransferFragment fragment;
    public final HtmlConfirmDialog dialog;

    public ConfirmDialogListener18(TransferFragment fragment, HtmlConfirmDialog dialog) {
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
