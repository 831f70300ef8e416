/*
 * Runnable that scrolls the step-two list to the position equal to the group adapter's item count,
 * read at the moment it runs.
 */
package app.ui;

public class ScrollToEndRunnable implements Runnable {
    public final WishlistStep2Fragment owner;

    public ScrollToEndRunnable(WishlistStep2Fragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WishlistStep2Fragment.getStep2List(owner).scrollToPosition(WishlistStep2Fragment.getGroupAdapter(owner).getItemCount());
    }
}
