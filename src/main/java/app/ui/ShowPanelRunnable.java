/*
 * Runnable that, each time it runs, sets the unread view of the given MessageDetailFragment to
 * visible; it holds no other state.
 */
package app.ui;

import android.view.View;

public class ShowPanelRunnable implements Runnable {
    public final MessageDetailFragment fragment;

    public ShowPanelRunnable(MessageDetailFragment messageDetailFragment) {
        this.fragment = messageDetailFragment;
    }

    @Override
    public void run() {
        MessageDetailFragment.getUnreadView(this.fragment).setVisibility(View.VISIBLE);
    }
}
