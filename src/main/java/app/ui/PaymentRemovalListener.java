/*
 * Handles the forgot-passcode dialog's choices for the owner passcode fragment: CANCEL refocuses
 * the passcode input, BACK hides the dialog and refocuses the input, and REMOVE hides the dialog
 * and asks the fragment's callback to remove the payment method.
 */
package app.ui;

import com.valretia.zippie.enums.ForgotPassCode;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.ForgotPassCodeDialog;

public class PaymentRemovalListener implements ForgotPassCodeDialog.OnForgotPassCodeListener {
    public final PasscodeFragment owner;
    public final ForgotPassCodeDialog dialog;

    public PaymentRemovalListener(final PasscodeFragment ownerInstance, final ForgotPassCodeDialog dialogRef) {
        owner = ownerInstance;
        dialog = dialogRef;
    }

    @Override
    public void onPassCodeAction(final ForgotPassCode action) {
        switch (action) {
            case CANCEL:
                // Unlike BACK, CANCEL does not hide the dialog here; it only schedules focus back
                // to the passcode input through the delayed helper.
                Utils.focusEditTextDelayed(owner.mBaseActivity, PasscodeFragment.getPasscodeInputOf(owner), 100);
                break;
            case BACK:
                dialog.hideFromActivity(owner.mBaseActivity);
                Utils.focusEditTextDelayed(owner.mBaseActivity, PasscodeFragment.getPasscodeInputOf(owner), 100);
                break;
            case REMOVE:
                dialog.hideFromActivity(owner.mBaseActivity);
                // With no callback set, REMOVE only closes the dialog.
                if (PasscodeFragment.getCallbackOf(owner) != null) { PasscodeFragment.getCallbackOf(owner).onRemovePaymentMethod(false); }
                break;
            default:
                break;
        }
    }
}
