/*
 * Runnable that animates the owning call log fragment's list back to its first item rather than
 * jumping there.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;

public class ScrollToTopTask implements Runnable {
    public final CallLogFragment owner;

    public ScrollToTopTask(CallLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CallLogFragment.getRecyclerView(owner).smoothScrollToPosition(0);
    }

}
