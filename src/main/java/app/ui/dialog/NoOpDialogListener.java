/*
 * Alert listener whose confirm and tap-outside handlers both do nothing, so the alert's answer
 * leads to no action here.
 */
package app.ui.dialog;

public class NoOpDialogListener implements CustomAlertDialog.AlertListener {
    public final SendMoneyDialog.SendMoneyTask listener;

    public NoOpDialogListener(SendMoneyDialog.SendMoneyTask listener) {
        this.listener = listener;
    }

    @Override
    public void onClickYes() {

    }

    @Override
    public void onTapOutSide() {

    }
}
