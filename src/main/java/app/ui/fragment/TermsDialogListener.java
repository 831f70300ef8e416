/*
 * Listener for the HTML terms dialog that BaseUnlimitedPlanFragment opens from its terms row. The
 * dialog's button hides it from the fragment's base activity, and dismissal needs no further
 * handling.
 */
package app.ui.fragment;

import app.ui.dialog.HtmlConfirmDialog;

// Closes the terms dialog when its button is clicked
public class TermsDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final BaseUnlimitedPlanFragment fragment;
    public final HtmlConfirmDialog dialog;

    public TermsDialogListener(BaseUnlimitedPlanFragment baseUnlimitedPlanFragment, HtmlConfirmDialog confirmDialog2) {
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
