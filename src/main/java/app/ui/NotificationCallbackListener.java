/*
 * Observes NotificationCenter on behalf of InviteNetworkFragment. EVENT_ID_9 refreshes the account
 * info at once while the fragment is active, and otherwise sets a pending-refresh flag. A
 * VODI_NETWORK_FRIENDS API result is handled only for a request id the fragment tracked. The id is
 * then removed, the loading dialog is dismissed, and either the returned list or an empty-state
 * refresh is posted to the UI thread.
 */
package app.ui;

import android.os.Bundle;

import app.notify.NotificationCenter;
import app.util.FragmentUtils;

import java.util.ArrayList;

public class NotificationCallbackListener implements NotificationCenter.Observer {

    public final InviteNetworkFragment owner;

    public NotificationCallbackListener(InviteNetworkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.EVENT_ID_9) {
            // Once the activity is gone or finishing, the event is dropped entirely and no pending
            // flag is set either.
            if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                if (FragmentUtils.isFragmentActive(owner)) {
                    InviteNetworkFragment.refreshAccountInfo(owner);
                } else {
                    InviteNetworkFragment.setPendingRefresh(owner, true);
                }

            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle returnData, int requestId) {
        // Request ids of zero or less are ignored.
        if (requestId > 0) {
            if (InviteNetworkFragment.getRequestHashMap(owner) != null && InviteNetworkFragment.getRequestHashMapSecond(owner).get(requestId) != null) {
                // The id is removed before the event id is checked, so a tracked response of any
                // other event type is also dropped without further handling.
                InviteNetworkFragment.getRequestHashMapThird(owner).remove(requestId);
                if (id == NotificationCenter.VODI_NETWORK_FRIENDS) {
                    if (returnData != null && returnData.containsKey("key_message_object_v2")) {
                        ArrayList listQuestObjects = returnData
                                .getParcelableArrayList("key_message_object_v2");
                        // The dialog is dismissed before the activity check, so the list branch
                        // clears it even when it then returns early.
                        owner.dismissLoadingDialog();
                        if (owner.getActivity() == null) {
                            return;
                        }
                        // Adapter updates go through runOnUIThread. A result without the list key
                        // falls back to InviteEmptyStateRefreshRunnable.
                        owner.runOnUIThread(new UpdateAdapterRunnable(this, listQuestObjects));

                    } else {
                        if (owner.getActivity() == null) {
                            return;
                        }

                        owner.runOnUIThread(new InviteEmptyStateRefreshRunnable(this));
                    }

                    owner.dismissLoadingDialog();
                }
            }

        }
    }
}
