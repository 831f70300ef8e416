/*
 * When the dialog appears, posts SimpleInputShowKeyboardTask with the input method service 50 ms
 * later, but only while the fragment is attached and resumed.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.valretia.zippie.ZippieApplication;

public class DialogShowListener implements DialogInterface.OnShowListener {

  public final SimpleInputDialog fragment;

  public DialogShowListener(final SimpleInputDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onShow(final DialogInterface dialog) {
    if (fragment.getActivity() == null || !fragment.isResumed()) {
      return;
    }
    final InputMethodManager imm = (InputMethodManager)
        ZippieApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The task is delayed rather than run at once, and the Handler is bound to the looper of the
    // thread calling onShow.
    final Handler handler = new Handler();
    handler.postDelayed(new SimpleInputShowKeyboardTask(this, imm), 50);
  }
}
