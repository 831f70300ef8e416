/*
 * Alert callback for EGiftCardDialog. On confirm or tap outside, it posts a task that shows the
 * keyboard and focuses the balance field 100 ms later, then hides the alert from the screen's
 * activity.
 */
package app.ui.dialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class ScreenConfirmListener implements CustomAlertDialog.AlertListener {
    public final EGiftCardDialog screen;
    public final CustomAlertDialog dialog;

    public ScreenConfirmListener(EGiftCardDialog screen, CustomAlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClickYes() {
        // The task is posted to the field's UI thread with a delay, so it runs after
        // hideFromActivity has returned.
        EGiftCardDialog.getBalanceEdit(screen).postDelayed(new ShowKeyboardOnYesRunnable(this), 100L);
        dialog.hideFromActivity((BaseActivityWithApplication) EGiftCardDialog.getDialogContext(screen));
    }

    @Override
    public void onTapOutSide() {
        // The tap-outside path matches the confirm path, just with its own runnable.
        EGiftCardDialog.getBalanceEdit(screen).postDelayed(new ShowKeyboardOnTapOutRunnable(this), 100L);
        dialog.hideFromActivity((BaseActivityWithApplication) EGiftCardDialog.getDialogContext(screen));
    }
}
