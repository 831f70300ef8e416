package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHideTouchListener implements View.OnTouchListener {
    public final MoneyTransferProfileFragment owner;

    public KeyboardHideTouchListener(MoneyTransferProfileFragment moneyTransferProfileFragment) {
        this.owner = moneyTransferProfileFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The keyboard hides on a drag, not on a tap. Returning false leaves the touch to the view.
        if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            InputMethodManager imm = (InputMethodManager) this.owner.mBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return false;
    }
}
