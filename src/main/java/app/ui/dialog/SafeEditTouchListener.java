/*
 * Touch listener for CountryPickerDialog that hides the search field's keyboard on down and move
 * events, but only when Utils.isEnabled() returns true. It returns false so the touch goes on to
 * normal handling.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class SafeEditTouchListener implements View.OnTouchListener {
    public final CountryPickerDialog fragment;
    
    public SafeEditTouchListener(CountryPickerDialog countryPickerDialog) {
        this.fragment =countryPickerDialog;
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Up and cancel events are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Any exception from the check or from hiding the keyboard is caught and printed, so
            // the touch is never interrupted.
            try {
                if (Utils.isEnabled()) {
                    if (CountryPickerDialog.getSearchEditText(fragment) != null) {
                        if (fragment.getActivity() != null)
                            Utils.hideKeyboard(fragment.getActivity(), CountryPickerDialog.getSearchEditText(fragment));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
