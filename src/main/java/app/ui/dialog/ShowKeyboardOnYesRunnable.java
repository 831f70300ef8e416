/*
 * Runnable posted when the EGiftCardDialog alert is confirmed. It shows the soft keyboard for the
 * balance field, then gives that field focus.
 */
package app.ui.dialog;

import android.app.Activity;

import com.valretia.zippie.utils.Utils;

public class ShowKeyboardOnYesRunnable implements Runnable {
    public final ScreenConfirmListener callback;

    public ShowKeyboardOnYesRunnable(ScreenConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The dialog context must be an Activity, or the cast throws ClassCastException.
        Utils.showKeyboard((Activity) EGiftCardDialog.getDialogContext(callback.screen), EGiftCardDialog.getBalanceEdit(callback.screen));
        EGiftCardDialog.getBalanceEdit(callback.screen).requestFocus();
    }
}
