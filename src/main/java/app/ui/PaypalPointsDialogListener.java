/*
 * Routes the answer of a points confirm dialog back to the PaypalPaymentFragment that owns it, and
 * uses the fragment's base activity to hide the dialog.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.UserPointActivity;

import app.ui.dialog.ConfirmDialog;

public class PaypalPointsDialogListener implements ConfirmDialog.ConfirmListener {
  public final PaypalPaymentFragment owner;
  public final ConfirmDialog dialog;

  public PaypalPointsDialogListener(PaypalPaymentFragment paymentFragment,
                                    ConfirmDialog confirmDialog) {
    this.owner = paymentFragment;
    this.dialog = confirmDialog;
  }

  /**
   * A negative answer opens UserPointActivity. Either answer hides the dialog, but only while the
   * fragment is still attached.
   */
  @Override
  public void onClickConfirmDialogListener(boolean isConfirm) {
    if (!isConfirm) {
      // A detached fragment has no activity to start from or hide the dialog through, so the click
      // is then ignored entirely.
      if (owner.getActivity() != null) {
        dialog.hideFromActivity(owner.mBaseActivity);
        Intent intent = new Intent(owner.getActivity(), UserPointActivity.class);
        // The new screen is started from the same attached activity that was checked above.
        owner.getActivity().startActivity(intent);
      }
    } else {
      if (owner.getActivity() != null) dialog.hideFromActivity(owner.mBaseActivity);
    }
  }
}
