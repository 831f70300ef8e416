package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {
  public final PaymentNoticeDialog dialog;

  /**
   * Creates a listener for the given dialog.
   */
  public BackKeyListener(final PaymentNoticeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    // the back key is consumed unless the dialog is cancelable
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Only KEYCODE_BACK is consumed, and only while cancelable is false. Every other key passes
      // through.
      if (this.dialog.cancelable) {
        return false;
      }
      return true;
    }
    return false;
  }
}
