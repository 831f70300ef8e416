/*
 * Alert-dialog listener for EgiftMessageFragment that closes its dialog through the fragment's
 * activity when the user confirms; a tap outside does nothing.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class ConfirmYesHandler implements CustomAlertDialog.AlertListener {
    public final EgiftMessageFragment screen;
    public final CustomAlertDialog dialog;

    public ConfirmYesHandler(EgiftMessageFragment screen, CustomAlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClickYes() {
        dialog.hideFromActivity(screen.mBaseActivity);
    }

    @Override
    public void onTapOutSide() {

    }
}
