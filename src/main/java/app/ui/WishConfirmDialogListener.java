/*
 * Confirm-dialog listener for the unlimited account info fragment: a confirm cancels the
 * subscription, and either answer then hides the dialog.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import app.ui.dialog.ConfirmDialog;

public class WishConfirmDialogListener implements ConfirmDialog.ConfirmListener {

    public final UnlimitedAccountInfoFragment fragment;
    public final ConfirmDialog dialog;

    public WishConfirmDialogListener(UnlimitedAccountInfoFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isConfirm) {
        // With no base activity it returns at once, so the subscription is not cancelled and the
        // dialog stays shown.
        if (fragment.mBaseActivity == null) {
            return;
        }
        if (isConfirm) {
            UnlimitedAccountInfoFragment.cancelSubscription(fragment);
        }
        dialog.hideFromActivity(fragment.mBaseActivity);
    }
}
