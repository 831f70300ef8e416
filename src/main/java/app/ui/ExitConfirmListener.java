/*
 * Listens to an exit alert on the contact option screen. Tapping outside does nothing. Tapping yes
 * hides the dialog from the fragment's top-up activity and then finishes that activity.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class ExitConfirmListener implements CustomAlertDialog.AlertListener {

    public final CustomAlertDialog dialog;
    public final ContactOptionFragment owner;

    public ExitConfirmListener(ContactOptionFragment owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onTapOutSide() {
    }

    @Override
    public void onClickYes() {
        // The dialog is hidden through the same activity that the next line finishes.
        dialog.hideFromActivity(ContactOptionFragment.getTopUpActivity(owner));
        ContactOptionFragment.getTopUpActivity(owner).finish();
    }
}
