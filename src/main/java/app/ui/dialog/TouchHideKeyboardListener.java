/*
 * Hides the soft keyboard for the dialog's search field when a touch starts or moves, if
 * Utils.shouldHideKeyboard allows it.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class TouchHideKeyboardListener implements View.OnTouchListener {
  public final StateDialog fragment;

  public TouchHideKeyboardListener(StateDialog fragment) {
    this.fragment = fragment;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
      // Any failure while hiding is printed and dropped, so touch handling continues.
      try {
        if (Utils.shouldHideKeyboard() && StateDialog.getSearchEditText(fragment) != null && fragment.getActivity() != null) {
          Utils.hideKeyboard(fragment.getActivity(), StateDialog.getSearchEditText(fragment));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    // Not consuming the event lets the view go on handling the touch as usual.
    return false;
  }
}
