package app.ui;

import java.util.ArrayList;

public class UpdateAdapterRunnable implements Runnable {
    public final MobileRechargeFragment owner;
    public final ArrayList inviteNetworkObjects;

    public UpdateAdapterRunnable(MobileRechargeFragment owner, ArrayList inviteNetworkObjects) {
        this.owner = owner;
        this.inviteNetworkObjects = inviteNetworkObjects;
    }

    @Override
    public void run() {
        if (inviteNetworkObjects != null && inviteNetworkObjects.size() > 0) {
            if (InviteFragment.getAdapter(owner.inviteFragment) != null) {
                InviteFragment.getAdapter(owner.inviteFragment).setItems(inviteNetworkObjects);
                InviteFragment.getAdapter(owner.inviteFragment).notifyDataSetChanged();
            }
        }
        // Runs on every call, including when the list is null or empty or the adapter is missing,
        // so the empty state is always refreshed.
        InviteFragment.refreshEmptyState(owner.inviteFragment);
    }
}
