/*
 * Runnable that stores the given flag through KeypadFragment.setRegistered, then hides the keypad
 * fragment's progress ripple and re-enables its call layout.
 */
package app.ui;

import android.view.View;

public class ResetViewRunnable implements Runnable {
    public final KeypadFragment owner;
    public final boolean flag;

    public ResetViewRunnable(KeypadFragment owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        KeypadFragment.setRegistered(owner, flag);

        // re-enable the call button
        KeypadFragment.getProgressRipple(owner).setVisibility(View.GONE);
        KeypadFragment.getCallLayout(owner).setEnabled(true);
    }
}
