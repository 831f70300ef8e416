package app.ui;

import app.ui.dialog.CustomDialog;

public class PaymentDialogCallback implements CustomDialog.DialogListener {
    private final ApiFragment fragment;
    private final CustomDialog dialog;

    public PaymentDialogCallback(ApiFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onDialogConfirm() {
        // Confirming hides the dialog and clears the fragment's busy flag. Dismissing leaves the
        // flag as it is.
        dialog.hideFromActivity(fragment.mBaseActivity);
        fragment.setBusy(false);
    }

    @Override
    public void onDialogDismiss() {

    }
}
