package app.ui;

import app.client.android.ui.PermissionFragment3;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirming shows the held dialog on the fragment's activity. Dismissal does nothing.
 */
public class CancelConfirmDialogAdapter implements ConfirmDialog2.ConfirmDialogListener {

    public final PermissionFragment3 unlimitedAccountInfoFragment;
    public final ConfirmDialog2 dialog;

    public CancelConfirmDialogAdapter(PermissionFragment3 unlimitedAccountInfoFragment, ConfirmDialog2 dialog) {
        this.unlimitedAccountInfoFragment = unlimitedAccountInfoFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.showFromActivity(unlimitedAccountInfoFragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
    }
}
