/*
 * Confirm-dialog handler for MoneyTransferAddCardFragment. Declining opens UserPointActivity if
 * the fragment is still attached to an activity, and leaves the dialog shown. Confirming only
 * hides the dialog.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.UserPointActivity;

import app.ui.dialog.ConfirmDialog;

// ConfirmListener callback
public class PointsDialogListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final MoneyTransferAddCardFragment host;

    public PointsDialogListener(MoneyTransferAddCardFragment host, ConfirmDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isConfirm) {
        if (!isConfirm) {
            if (host.getActivity() != null) {
                Intent intent = new Intent(host.getActivity(), UserPointActivity.class);
                host.getActivity().startActivity(intent);
            }
        } else {
            dialog.hideFromActivity(host.mBaseActivity);
        }
    }
}
