/*
 * Touch listener for CountryNamePickerDialog. When a touch goes down or moves, and
 * Utils.isEnabled() returns true, it hides the soft keyboard opened from the search field.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class HideKeyboardOnTouchListener implements View.OnTouchListener {
    public final CountryNamePickerDialog fragment;

    public HideKeyboardOnTouchListener(CountryNamePickerDialog fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                // Both the search field and the activity must still exist before the keyboard is
                // hidden.
                if (Utils.isEnabled()) {
                    if (CountryNamePickerDialog.getSearchEdit(fragment) != null && fragment.getActivity() != null)
                        Utils.hideKeyboard(fragment.getActivity(), CountryNamePickerDialog.getSearchEdit(fragment));
                }
            } catch (Exception ex) {
                // Exceptions are caught and printed, so a failure here does not stop touch
                // handling.
                ex.printStackTrace();
            }

        }
        // Returning false leaves the event unconsumed, so the view still scrolls and handles taps.
        return false;
    }
}
