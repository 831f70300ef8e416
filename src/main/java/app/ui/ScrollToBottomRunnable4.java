package app.ui;

import android.view.View;

/**
 * Runnable for scrolling to bottom of the profile edit form.
 */
public class ScrollToBottomRunnable4 implements Runnable {
    
    public final EditAccountProfileFragment owner;
    
    public ScrollToBottomRunnable4(EditAccountProfileFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        EditAccountProfileFragment.getScrollView(owner).fullScroll(View.FOCUS_DOWN);
    }
}
