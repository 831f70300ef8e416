/*
 * Hides the soft keyboard whenever the user touches the view, and again on drag moves while
 * Utils.isEnabled() returns true.
 */
package app.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public final class ActivityTouchListener implements View.OnTouchListener {

    public final Activity activity;

    public ActivityTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Utils.hideKeyboard(activity, v);
                break;
            }
            case MotionEvent.ACTION_MOVE:
            // Only the move branch is guarded, so an exception from the enabled check or the hide
            // call is printed and the touch continues.
            try {
                if (Utils.isEnabled()) {
                    Utils.hideKeyboard(activity, v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
