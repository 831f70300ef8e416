/*
 * Sends a tap on its view to SendMoneyDialog.goToEditSendingMethod for the dialog it was built
 * with.
 */
package app.ui.dialog;

import android.view.View;

public class SecondaryClickListener implements View.OnClickListener {
    public final SendMoneyDialog dialog;

    public SecondaryClickListener(SendMoneyDialog sendMoneyDialog) {
        this.dialog = sendMoneyDialog;
    }

    public void onClick(View view) {
        SendMoneyDialog.goToEditSendingMethod(this.dialog);
    }
}
