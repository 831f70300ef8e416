/*
 * Handles the answer of a confirmation dialog on the payment card selection screen. A false answer
 * hides the dialog and opens UserPointActivity, while a true answer only hides it. Both branches
 * do nothing while the fragment has no activity.
 */
package app.ui;

import android.content.Intent;

import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.activities.UserPointActivity;

public class UserPointConfirmListener implements ConfirmDialog.ConfirmListener {

    public final PaymentSelectCardFragment fragment;
    public final ConfirmDialog dialog;

    public UserPointConfirmListener(PaymentSelectCardFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean proceedInsert) {
        // Navigation happens on false, not on true.
        if (!proceedInsert) {
            if (fragment.getActivity() != null) {
                dialog.hideFromActivity(fragment.mBaseActivity);
                Intent intent = new Intent(fragment.getActivity(), UserPointActivity.class);
                fragment.getActivity().startActivity(intent);
            }
        } else {
            if (fragment.getActivity() != null) {
                dialog.hideFromActivity(fragment.mBaseActivity);
            }
        }
    }

}
