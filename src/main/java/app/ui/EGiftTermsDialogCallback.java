/*
 * Binds one HTML confirm dialog to the contact list fragment, so that the dialog's callbacks can
 * close it through that fragment's mBaseActivity.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class EGiftTermsDialogCallback implements HtmlConfirmDialog.ConfirmDialogListener {

    public final EGiftContactListFragment owner;
    /**
     * The dialog this listener is registered on; the listener neither creates nor shows it.
     */
    public final HtmlConfirmDialog dialog;

    public EGiftTermsDialogCallback(EGiftContactListFragment owner, HtmlConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        // Both confirm and dismiss only hide the dialog; nothing else follows a confirmation.
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
