package app.ui;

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
        // 2 is MotionEvent.ACTION_MOVE: the keyboard hides on a drag, not on a tap. Returning
        // false leaves the touch to the view.
        if (event != null && event.getAction() == 2) {
            InputMethodManager imm = (InputMethodManager) this.owner.mBaseActivity.getSystemService("input_method");
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return false;
    }
}
