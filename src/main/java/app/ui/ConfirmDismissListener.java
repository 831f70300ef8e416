/*
 * Closes an HtmlConfirmDialog through the owning EgiftMessageFragment's base activity, whether the
 * user confirms or dismisses it, so both paths end the same way.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class ConfirmDismissListener implements HtmlConfirmDialog.ConfirmDialogListener {

    public final EgiftMessageFragment owner;
    public final HtmlConfirmDialog dialog;

    public ConfirmDismissListener(EgiftMessageFragment owner, HtmlConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }

}
