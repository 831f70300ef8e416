package app.ui;

import app.ui.dialog.ConfirmDialog2;

public class ConfirmDialogListener20 implements ConfirmDialog2.ConfirmDialogListener {
  public final ConfirmPaymentFragment fragment;
  public final ConfirmDialog2 dialog;

  public ConfirmDialogListener20(ConfirmPaymentFragment fragment, ConfirmDialog2 dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  /**
   * Confirm and dismiss do the same thing: hide the dialog from the fragment's activity, with no
   * further action.
   */
  @Override public void onClickConfirmDialogListener() {
    dialog.hideFromActivity(fragment.mBaseActivity);
  }

  @Override public void onDialogDismiss() {
    dialog.hideFromActivity(fragment.mBaseActivity);
  }
}
