package app.ui;

/**
 * Moves the owner's chat to the given position when it is not negative.
 */
public class IndexedRunnable implements Runnable {
    public final MessageDetailFragment owner;
    public final int position;

    public IndexedRunnable(MessageDetailFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // Negative positions leave the chat where it is.
        if (position >= 0) {
            MessageDetailFragment.setChatPosition(owner, position);
        }
    }
}
