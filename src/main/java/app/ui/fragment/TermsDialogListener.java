package app.ui.fragment;

import app.ui.dialog.ConfirmDialog2;

// Closes the terms dialog when its button is clicked
public class TermsDialogListener implements ConfirmDialog2.ConfirmDialogListener {
    public final BaseUnlimitedPlanFragment fragment;
    public final ConfirmDialog2 dialog;

    public TermsDialogListener(BaseUnlimitedPlanFragment baseUnlimitedPlanFragment, ConfirmDialog2 confirmDialog2) {
        this.fragment = baseUnlimitedPlanFragment;
        this.dialog = confirmDialog2;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        // No action needed
    }
}
