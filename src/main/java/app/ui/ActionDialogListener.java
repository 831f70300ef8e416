/*
 * Handles the button on a custom dialog from a referral-code screen by hiding the dialog from the
 * host's base activity, then finishing the hosting activity.
 */
package app.ui;

import app.ui.dialog.CustomDialog;

public class ActionDialogListener implements CustomDialog.DialogListener {
    public final ChangeReferralCodeFragment host;
    public final CustomDialog dialog;

    public ActionDialogListener(ChangeReferralCodeFragment host, CustomDialog customDialog) {
        this.host = host;
        this.dialog = customDialog;
    }

    @Override
    public void onButtonClick() {
        // The dialog is hidden while the host activity is still alive; finishing it follows.
        dialog.hideFromActivity(host.mBaseActivity);
        host.getActivity().finish();
    }

    @Override
    public void onDialogDismiss() {

    }
}
