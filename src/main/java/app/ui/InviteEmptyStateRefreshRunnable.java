/*
 * Runnable that refreshes the InviteNetworkFragment empty state for the owner held by the given
 * NotificationCallbackListener.
 */
package app.ui;

public class InviteEmptyStateRefreshRunnable implements Runnable {

    public final NotificationCallbackListener host;

    public InviteEmptyStateRefreshRunnable(NotificationCallbackListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        InviteNetworkFragment.refreshEmptyState(host.owner);
    }
}
