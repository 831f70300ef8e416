/*
 * Handles the answer from a confirm dialog on the payment redeem screen. Either answer hides the
 * dialog, and the negative answer also opens the user points screen. Neither does anything if the
 * fragment has no activity.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.UserPointActivity;

import app.ui.dialog.ConfirmDialog;

public class UserPointDialogListener implements ConfirmDialog.ConfirmListener{

    public final ConfirmDialog dialog;

    public final PaymentRedeemFragment fragment;

    public UserPointDialogListener(PaymentRedeemFragment fragment, ConfirmDialog dialog1) {

        this.fragment = fragment;
        this.dialog = dialog1;

    }

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {
        if(!confirm) {
            if(fragment.getActivity() != null) {
                dialog.hideFromActivity(fragment.mBaseActivity);
                // The dialog is hidden before the points activity starts.
                Intent intent = new Intent(fragment.getActivity(), UserPointActivity.class);
                fragment.getActivity().startActivity(intent);
            }
        } else {
            if(fragment.getActivity() != null) {
                dialog.hideFromActivity(fragment.mBaseActivity);
            }
        }
    }

}
