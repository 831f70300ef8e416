/*
 * Moves focus to the touched view and clears focus from the owner fragment's search field whenever
 * a finger goes down on it.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public class FocusTouchListener implements View.OnTouchListener {

    public final CountryRatesFragment owner;

    public FocusTouchListener(CountryRatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.requestFocus();
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            CountryRatesFragment.getSearchEditText(owner).clearFocus();
        }
        // Returning false leaves the touch unconsumed, so the view's own click and scroll handling
        // still runs.
        return false;
    }
}
