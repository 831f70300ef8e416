/*
 * Runnable that reports a data change to the message list adapter of the fragment held by the
 * owning listener.
 */
package app.ui;

public class AdapterRefreshTask implements Runnable {

    public final MessageListNetworkStateListener owner;

    public AdapterRefreshTask(MessageListNetworkStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MessageListFragment.getAdapter(owner.owner).notifyDataSetChanged();
    }
}
