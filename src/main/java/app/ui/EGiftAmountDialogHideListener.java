/*
 * Closes the e-gift amount HTML confirm dialog. The confirm click and a dismiss do the same thing,
 * hiding the dialog from the fragment's activity, with no other action.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class EGiftAmountDialogHideListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final EGiftAmountFragment fragment;
    public final HtmlConfirmDialog dialog;

    public EGiftAmountDialogHideListener(EGiftAmountFragment fragment, HtmlConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(fragment.mBaseActivity);
    }
}
