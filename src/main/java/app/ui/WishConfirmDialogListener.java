package app.ui;

import app.client.android.ui.PermissionFragment3;

import app.ui.dialog.ConfirmDialog;

public class WishConfirmDialogListener implements ConfirmDialog.ConfirmListener {

    public final PermissionFragment3 fragment;
    public final ConfirmDialog dialog;

    public WishConfirmDialogListener(PermissionFragment3 fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isConfirm) {
        // Once detached, nothing happens and the dialog stays shown. Confirm cancels the
        // subscription, and either choice then closes the dialog.
        if (fragment.mBaseActivity == null) {
            return;
        }
        if (isConfirm) {
            PermissionFragment3.cancelSubscription(fragment);
        }
        dialog.hideFromActivity(fragment.mBaseActivity);
    }
}
