/*
 * Runnable that asks the chat fragment's adapter to rebind the row at position; a negative
 * position makes no call.
 */
package app.ui;

public class ItemChangedNotifier implements Runnable {
    public final MessageNotificationListener owner;
    public final int position;

    public ItemChangedNotifier(MessageNotificationListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        if (position >= 0) {
            MessageDetailFragment.getAdapter(owner.chatFragment).notifyItemChanged(position);
        }
    }
}
