/*
 * Confirm handler for an HtmlConfirmDialog shown from VodiOutMainFragment: confirming only hides
 * the dialog through the fragment's activity, and dismissal does nothing.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class DialogConfirmListener3 implements HtmlConfirmDialog.ConfirmDialogListener{
    public final VodiOutMainFragment owner;
    public final HtmlConfirmDialog dialog;

    public DialogConfirmListener3(VodiOutMainFragment owner, HtmlConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
    }
}
