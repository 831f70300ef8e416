/*
 * Runnable that shows the soft keyboard for the host dialog's balance field and then gives that
 * field focus, using the dialog's context cast to Activity.
 */
package app.ui.dialog;

import android.app.Activity;

import com.valretia.zippie.utils.Utils;

public class FocusEditTextRunnable implements Runnable {
    public final EGiftCardDialog host;

    public FocusEditTextRunnable(EGiftCardDialog eGiftCardDialog) {
        this.host = eGiftCardDialog;
    }

    @Override
    public void run() {
        Utils.showKeyboard((Activity) EGiftCardDialog.getDialogContext(host), EGiftCardDialog.getBalanceEdit(host));
        EGiftCardDialog.getBalanceEdit(host).requestFocus();
    }
}
