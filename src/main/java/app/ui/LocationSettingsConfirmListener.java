/*
 * Handles the answer to a dialog offering the system location settings by hiding the dialog and
 * then either opening those settings or refreshing the picker's position.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;

import android.content.Intent;
import android.provider.Settings;

import app.ui.dialog.ConfirmDialog;

/**
 * Opens the location settings on confirm, otherwise refreshes the position.
 */
public class LocationSettingsConfirmListener implements ConfirmDialog.ConfirmListener {
    public final LocationPickerFragment fragment;
    public final ConfirmDialog dialog;

    public LocationSettingsConfirmListener(LocationPickerFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean shouldConfirm) {
        if(shouldConfirm) {
            // With no activity attached the method returns at once and leaves the dialog as it is.
            if (fragment.getActivity() == null)
                return;

            dialog.hideFromActivity(fragment.mBaseActivity);
            try {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                fragment.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                LocationPickerFragment.refreshPosition(fragment);
            }
        } else {
            if (fragment.getActivity() == null)
                return;

            dialog.hideFromActivity(fragment.mBaseActivity);
            LocationPickerFragment.refreshPosition(fragment);
        }
    }
}
