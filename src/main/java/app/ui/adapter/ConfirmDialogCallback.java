/*
 * Handles the answers of a CustomAlertDialog shown over the activity reached through an
 * InviteNetworkAdapter. Confirming hides the dialog and then finishes that activity. Tapping
 * outside only hides the dialog and leaves the activity open.
 */
package app.ui.adapter;

import app.ui.dialog.CustomAlertDialog;

public class ConfirmDialogCallback implements CustomAlertDialog.AlertListener {

    public final InviteNetworkAdapter activity;
    public final CustomAlertDialog dialog;

    public ConfirmDialogCallback(InviteNetworkAdapter activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClickYes() {
        dialog.hideFromActivity(InviteNetworkAdapter.getActivity(activity));
        InviteNetworkAdapter.getActivity(activity).finish();
    }

    @Override
    public void onTapOutSide() {
        dialog.hideFromActivity(InviteNetworkAdapter.getActivity(activity));
    }
}
