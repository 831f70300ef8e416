/*
 * Sends a tap on its view to SendMoneyDialog.goToEditRecipient for the dialog it was built with.
 */
package app.ui.dialog;

import android.view.View;

public class PrimaryClickListener implements View.OnClickListener {
    public final SendMoneyDialog dialog;

    public PrimaryClickListener(SendMoneyDialog sendMoneyDialog) {
        this.dialog = sendMoneyDialog;
    }

    public void onClick(View view) {
        SendMoneyDialog.goToEditRecipient(this.dialog);
    }
}
