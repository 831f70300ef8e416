/*
 * Confirm-dialog callback for CardUploadFragment that closes the dialog, turns on strict
 * validation and, when a submit was waiting, shows the CVV field and re-enables editing.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class ConfirmDialogClickListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final CardUploadFragment cardFragment;
    public final HtmlConfirmDialog dialog;

    public ConfirmDialogClickListener(
            CardUploadFragment cardFragment,
            HtmlConfirmDialog dialog) {
        this.cardFragment = cardFragment;
        this.dialog = dialog;
    }

    /**
     * Dismissing without confirming changes no fragment state.
     */
    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(cardFragment.mBaseActivity);
        cardFragment.strictValidation = true;
        // The pending flag is cleared before the follow-up so a second confirm does not repeat it.
        if (cardFragment.hasPendingSubmit) {
            cardFragment.hasPendingSubmit = false;
            CardUploadFragment.setShowCvv(cardFragment,true);
            CardUploadFragment.updateEditable(cardFragment,true, true);

        }
    }
}
