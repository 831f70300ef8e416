/*
 * Hides the soft keyboard when a touch starts on the view this listener is attached to.
 */
package app.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

/**
 * Listener for hiding keyboard when user touch the associated view
 */
public final class HideKeyboardTouchListener implements View.OnTouchListener
{
    public final Activity activity;

    public HideKeyboardTouchListener(Activity activity) { this.activity = activity; }

    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            Utils.hideKeyboard(activity, v);
        }
        // Returning false leaves the event unconsumed, so the view still gets its own touch
        // handling.
        return false;
    }
}
