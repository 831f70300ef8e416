/*
 * Runnable that shows the soft keyboard for EGiftCardDialog's balance field and then focuses that
 * field.
 */
package app.ui.dialog;

import android.app.Activity;

import com.valretia.zippie.utils.Utils;

public class ShowKeyboardRunnable implements Runnable {
    public final EGiftCardDialog screen;

    public ShowKeyboardRunnable(EGiftCardDialog screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // The dialog context must be an Activity, or the cast throws ClassCastException.
        Utils.showKeyboard((Activity) EGiftCardDialog.getDialogContext(screen), EGiftCardDialog.getBalanceEdit(screen));
        EGiftCardDialog.getBalanceEdit(screen).requestFocus();
    }
}
