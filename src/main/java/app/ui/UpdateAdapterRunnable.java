/*
 * Runnable that pushes a list of invite network entries into the adapter of the
 * InviteNetworkFragment, reached through its owner listener, and then refreshes the display.
 */
package app.ui;

import java.util.ArrayList;

public class UpdateAdapterRunnable implements Runnable {
    public final NotificationCallbackListener owner;
    public final ArrayList inviteNetworkObjects;

    public UpdateAdapterRunnable(NotificationCallbackListener owner, ArrayList inviteNetworkObjects) {
        this.owner = owner;
        this.inviteNetworkObjects = inviteNetworkObjects;
    }

    @Override
    public void run() {
        // A null or empty list leaves the adapter's current friends untouched.
        if (inviteNetworkObjects != null && inviteNetworkObjects.size() > 0) {
            if (InviteNetworkFragment.getAdapter(owner.owner) != null) {
                InviteNetworkFragment.getAdapter(owner.owner).setFriends(inviteNetworkObjects);
                InviteNetworkFragment.getAdapter(owner.owner).notifyDataSetChanged();
            }
        }
        // Runs even for a null or empty list, so the empty state is always recomputed.
        InviteNetworkFragment.refreshEmptyState(owner.owner);
    }
}
