/*
 * Reloads an InviteNetworkFragment's account invites when the account invite change notification
 * arrives. The reload happens at once only if the fragment is active and already loaded; otherwise
 * the fragment is flagged to load later. The fragment's UI handler is handed to the notification
 * center.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import app.notify.NotificationCenter3;
import app.util.FragmentUtils;

public class AccountInviteChangeListener implements NotificationCenter3.NotificationObserver {

    public final InviteNetworkFragment owner;

    public AccountInviteChangeListener(InviteNetworkFragment owner) {
        this.owner = owner;
    }
    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter3.ACCOUNT_INVITE_CHANGED) {
            if (FragmentUtils.isFragmentActive(owner) && InviteNetworkFragment.isLoaded(owner)) {
                owner.requestAccountInvite();
            } else {
                owner.setNeedsLoad(true);
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {

    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        return InviteNetworkFragment.getUiHandler(owner);
    }
}
