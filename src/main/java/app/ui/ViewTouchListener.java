/*
 * Hides the soft keyboard whenever the attached view is touched.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class ViewTouchListener implements View.OnTouchListener {
  public final KeypadFragment contactPickerFragment;

  public ViewTouchListener(KeypadFragment contactPickerFragment) {
    this.contactPickerFragment = contactPickerFragment;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    // The view still handles the event itself, but returning true stops it from reaching other
    // listeners.
    v.onTouchEvent(event);
    Utils.hideKeyboard(v);
    return true;
  }
}
