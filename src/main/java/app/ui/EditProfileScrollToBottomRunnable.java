package app.ui;

import android.view.View;

/**
 * Runnable for scrolling to bottom of the profile edit form.
 */
public class EditProfileScrollToBottomRunnable implements Runnable {
    
    public final EditAccountProfileFragment owner;
    
    public EditProfileScrollToBottomRunnable(EditAccountProfileFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        EditAccountProfileFragment.getScrollView(owner).fullScroll(View.FOCUS_DOWN);
    }
}
