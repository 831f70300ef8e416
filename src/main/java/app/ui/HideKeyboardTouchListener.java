/*
 * Hides the soft keyboard of a CharityListFragment's base activity whenever the attached view is
 * touched.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class HideKeyboardTouchListener implements View.OnTouchListener {
    public final CharityListFragment fragment;

    public HideKeyboardTouchListener(CharityListFragment charityListFragment) {
        this.fragment = charityListFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Utils.hideSoftKeyboard(this.fragment.mBaseActivity);
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
