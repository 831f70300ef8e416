/*
 * Runnable for EGiftCardDialog that opens the soft keyboard for the balance field and gives it
 * focus. The dialog's context must be an Activity or the cast fails.
 */
package app.ui.dialog;

import android.app.Activity;

import com.valretia.zippie.utils.Utils;

public class ShowKeyboardTask implements Runnable {
    public final EGiftCardDialog owner;
    
    public ShowKeyboardTask(EGiftCardDialog dialog) {
        this.owner = dialog;
    }
    
    @Override
    public void run() {
        Utils.showKeyboard((Activity) EGiftCardDialog.getDialogContext(owner), EGiftCardDialog.getBalanceEdit(owner));
        EGiftCardDialog.getBalanceEdit(owner).requestFocus();
    }
}
