/*
 * Handles the answer to a confirm dialog on an add-card screen. A negative answer opens
 * UserPointActivity, and a positive one only hides the dialog.
 */
package app.ui;

import android.content.Intent;

import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.activities.UserPointActivity;

public class AddCardPointsDialogListener implements ConfirmDialog.ConfirmListener {
    public final AbstractAddCardFragment fragment;
    public final ConfirmDialog confirmDialog;

    public AddCardPointsDialogListener(AbstractAddCardFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isOK) {
        if (!isOK) {
            // If the fragment has no activity when the answer arrives, nothing opens.
            if (fragment.getActivity() != null) {
                Intent data = new Intent(fragment.getActivity(), UserPointActivity.class);

                fragment.getActivity().startActivity(data);
            }
        } else {

            // Only the positive answer hides the dialog here.
            confirmDialog.hideFromActivity(fragment.mBaseActivity);
        }
    }
}
