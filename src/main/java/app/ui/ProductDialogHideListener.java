/*
 * Closes an HTML confirm dialog when its confirm button is pressed. It hides the dialog from the
 * activity of the fragment held by the ProductItemClickListener owner; dismissal needs no action
 * here.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class ProductDialogHideListener implements HtmlConfirmDialog.ConfirmDialogListener {

    public final ProductItemClickListener owner;
    public final HtmlConfirmDialog mConfirmDialog;

    public ProductDialogHideListener(ProductItemClickListener owner, HtmlConfirmDialog mConfirmDialog) {
        this.owner = owner;
        this.mConfirmDialog = mConfirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        mConfirmDialog.hideFromActivity(owner.target.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
