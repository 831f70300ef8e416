/*
 * When run, asks the message adapter of MessageDetailFragment to rebind one row; a negative
 * position is ignored rather than passed to notifyItemChanged.
 */
package app.ui;

public class NotifyItemChangedRunnable implements Runnable {
    public final MessageDetailFragment adapterOwner;
    public final int position;

    public NotifyItemChangedRunnable(MessageDetailFragment adapterOwner, int position) {
        this.adapterOwner = adapterOwner;
        this.position = position;
    }

    @Override
    public void run() {
        if (position >= 0) {
            adapterOwner.getMessageAdapter().notifyItemChanged(position);
        }
    }
}
