/*
 * Listener for an HtmlConfirmDialog opened from an unlimited combo plan fragment: confirming hides
 * the dialog from the fragment's base activity, and a dismiss does nothing.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class ConfirmDialogClickHandler implements HtmlConfirmDialog.ConfirmDialogListener {
    public final HtmlConfirmDialog dialog;
    public final UnlimitedComboPlanFragment fragment;

    public ConfirmDialogClickHandler(UnlimitedComboPlanFragment unlimitedComboPlanFragment, HtmlConfirmDialog confirmDialog) {
        this.fragment = unlimitedComboPlanFragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        // The fragment's base activity is read at click time, not when this handler is built.
        this.dialog.hideFromActivity(this.fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
    }
}
