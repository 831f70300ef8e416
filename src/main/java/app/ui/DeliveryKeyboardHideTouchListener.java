/*
 * Hides the soft keyboard when a drag moves across the view this is attached to. It never consumes
 * the touch, so the view's own scrolling and clicks still happen.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeliveryKeyboardHideTouchListener
        implements View.OnTouchListener {
    public final DeliveryMethodFragment host;

    public DeliveryKeyboardHideTouchListener(DeliveryMethodFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            // hide the keyboard while the user drags
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                InputMethodManager imm = (InputMethodManager) host.mBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding is attempted only while the input method reports that it is accepting
                // text.
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return false;
        }
        return false;
    }
}
