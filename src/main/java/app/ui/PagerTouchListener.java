package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Restarts the welcome pager's auto-advance when the user lets go of the pager, so a page the user
 * swiped to stays for the full delay. The touch itself is left to the pager.
 */
public class PagerTouchListener implements View.OnTouchListener {
    public final SignUpWelcomeFragment fragment;

    public PagerTouchListener(SignUpWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.startAutoScroll();
        }
        return false;
    }
}
