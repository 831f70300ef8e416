/*
 * Swallows the back key while the dialog is not cancelable and leaves every other key to default
 * handling.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogKeyListener implements DialogInterface.OnKeyListener {

  public final PaymentDetailDialog dialog;

  public DialogKeyListener(final PaymentDetailDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return !this.dialog.cancelable;
    }
    return false;
  }
}
