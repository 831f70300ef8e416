/*
 * Long-press listener that makes the keypad's phone input show its cursor. Returning false leaves
 * the long click unconsumed, so other handling still runs.
 */
package app.ui;

import android.view.View;

public class CursorVisibleLongClickListener implements View.OnLongClickListener {
    public final KeypadFragment owner;

    public CursorVisibleLongClickListener(KeypadFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        KeypadFragment.getPhoneInput(owner).setCursorVisible(true);
        return false;
    }
}
