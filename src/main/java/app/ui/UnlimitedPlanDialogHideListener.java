/*
 * Closes an HtmlConfirmDialog for an UnlimitedSelectedPlanFragment when the user confirms. The
 * fragment is held only to reach its activity at that moment.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirming only hides the dialog; dismissing it does nothing.
 */
public class UnlimitedPlanDialogHideListener implements HtmlConfirmDialog.ConfirmDialogListener {

    public final UnlimitedSelectedPlanFragment fragment;
    public final HtmlConfirmDialog dialog ;

    public UnlimitedPlanDialogHideListener(UnlimitedSelectedPlanFragment fragment, HtmlConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        // hideFromActivity receives the fragment's current mBaseActivity, read when the click
        // happens.
        dialog.hideFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
