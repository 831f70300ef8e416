/*
 * Reloads the invite screen when network state stateOne turns on. If the fragment is not active,
 * it only marks the fragment as needing a load.
 */
package app.ui;

import app.notify.NetworkStateCenter;
import app.util.FragmentUtils;

public class NetworkStateRefreshListener implements NetworkStateCenter.NetworkObserver {
    public final InviteNetworkFragment screen;

    public NetworkStateRefreshListener(final InviteNetworkFragment owner) {
        this.screen = owner;
    }

    @Override
    public void onNetworkStateChanged(int stateId, boolean isStateOn) {
        if (stateId == NetworkStateCenter.stateOne && isStateOn) {
            if (FragmentUtils.isFragmentActive(this.screen)) {
                this.screen.requestAccountInvite();
                // The load was just issued, so the pending flag is cleared.
                this.screen.setNeedsLoad(false);
            } else {
                // The load is deferred: the flag records that a load is still owed once the
                // fragment is active.
                this.screen.setNeedsLoad(true);
            }
        }
    }
}
