package app.ui;

import android.content.Intent;

import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.activities.UserPointActivity;

/**
 * Handles the answer to the point confirmation dialog on the confirm-payment screen. Either answer
 * closes the dialog, and a negative answer also opens UserPointActivity.
 */
public class ConfirmPaymentPointDialogListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final ConfirmPaymentFragment fragment;

    public ConfirmPaymentPointDialogListener(ConfirmPaymentFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isClickSucceed) {
        // Both branches skip all work when getActivity() returns null, so on a detached fragment
        // the dialog stays shown and no screen is opened.
        if (!isClickSucceed) {
            if (fragment.getActivity() != null) {
                dialog.hideFromActivity(fragment.mBaseActivity);

                final Intent intent = new Intent(fragment.getActivity(), UserPointActivity.class);
                fragment.getActivity().startActivity(intent);
            }
        } else {
            if (fragment.getActivity() != null) {
                dialog.hideFromActivity(fragment.mBaseActivity);
            }
        }
    }
}
