/*
 * Closes the soft keyboard on move events during a touch on the attached view, such as a scroll on
 * the card entry screen.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardOnScrollListener implements View.OnTouchListener {
    public final MoneyTransferAddCardFragment owner;

    public HideKeyboardOnScrollListener(MoneyTransferAddCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            InputMethodManager imm = (InputMethodManager) owner.mBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // Returning false leaves the event unconsumed, so the view still scrolls normally.
        return false;
    }
}
