/*
 * Closes the payment terms dialog through the fragment's base activity on both confirm and
 * dismiss, so either way out of the dialog ends the same way.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class PaymentTermsDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {
  public final ConfirmPaymentFragment fragment;
  public final HtmlConfirmDialog dialog;

  public PaymentTermsDialogListener(ConfirmPaymentFragment fragment, HtmlConfirmDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override public void onClickConfirmDialogListener() {
    dialog.hideFromActivity(fragment.mBaseActivity);
  }

  @Override public void onDialogDismiss() {
    dialog.hideFromActivity(fragment.mBaseActivity);
  }
}
