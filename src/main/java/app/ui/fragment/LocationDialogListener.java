/*
 * Handles the answer to a confirm dialog for PayWithCashFragment. A yes opens the system location
 * settings screen, and in either case the same dialog is then shown again from the fragment's
 * activity.
 */
package app.ui.fragment;

import android.content.Intent;

import app.ui.dialog.ConfirmDialog;

public class LocationDialogListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final PayWithCashFragment fragment;

    public LocationDialogListener(PayWithCashFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {
        if (confirm) {
            fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
        dialog.showFromActivity(fragment.mBaseActivity);
    }
}
