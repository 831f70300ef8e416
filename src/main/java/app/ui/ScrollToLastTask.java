/*
 * Scrolls the message list to its last message. Unless a scroll is pending, it also hides the
 * unread view and clears the composing flag.
 */
package app.ui;

import android.view.View;

public class ScrollToLastTask implements Runnable {
    public final MessageDetailFragment owner;

    public ScrollToLastTask(MessageDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The target index is the message count minus one, the last message.
        MessageDetailFragment.getLayoutManager(this.owner).scrollToPosition(MessageDetailFragment.getMessageAdapter(this.owner).getMessages().size() - 1);
        if (!MessageDetailFragment.isPendingScroll(this.owner)) {
            if (MessageDetailFragment.getUnreadView(this.owner) != null) {
                MessageDetailFragment.getUnreadView(this.owner).setVisibility(View.GONE);
            }
            MessageDetailFragment.setComposing(this.owner, false);
        }
    }
}
