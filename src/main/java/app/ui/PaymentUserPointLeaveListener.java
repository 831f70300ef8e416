/*
 * Answers the two buttons of a confirm dialog on the payment submit screen: both close the dialog,
 * and the negative answer also opens the user points screen. Each path first checks that the
 * fragment still has an activity.
 */
package app.ui;

import android.content.Intent;

import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.activities.UserPointActivity;

public class PaymentUserPointLeaveListener implements ConfirmDialog.ConfirmListener {
    
    public final PaymentSubmitFragment owner;
    public final ConfirmDialog dialog;
    
    public PaymentUserPointLeaveListener(PaymentSubmitFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public void onClickConfirmDialogListener(boolean isOk) {
        // A false answer is the path that leaves for the points screen; the dialog is hidden
        // before that activity starts.
        if (!isOk) {
            if (owner.getActivity() != null) {
                dialog.hideFromActivity(owner.mBaseActivity);
                Intent intent = new Intent(owner.getActivity(), UserPointActivity.class);
                owner.getActivity().startActivity(intent);
            }
        } else {
            if (owner.getActivity() != null) {
                dialog.hideFromActivity(owner.mBaseActivity);
            }
        }
    }
}
