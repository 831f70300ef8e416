/*
 * Acts on API replies for an invite sign-up screen, only for request ids that the fragment is
 * still tracking. Each accepted id is dropped from the fragment's request table before the event
 * type is checked. Only REFERRAL_FRIEND_DIRECT replies go further: a payload list is passed to the
 * UI thread, and any other reply resets the list.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

import java.util.ArrayList;

public class ApiNotificationListener implements NotificationCenter.Observer {
    public final InviteSignUpFragment fragment;

    public ApiNotificationListener(InviteSignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
    }

    @Override
    public void didReceivedNotificationAPI(int eventId, Bundle data, int requestId) {
        if (requestId <= 0 || InviteSignUpFragment.getRequestMap(fragment) == null ||
                InviteSignUpFragment.getPendingRequests(fragment).get(requestId) == null) {
            return;
        }
        InviteSignUpFragment.getRequestTable(fragment).remove(Integer.valueOf(requestId));

        // The request entry is already removed, so a reply with any other event id is consumed
        // without further handling.
        if (eventId != NotificationCenter.REFERRAL_FRIEND_DIRECT) {
            return;
        }

        if (data != null && data.containsKey("key_message_object_v2")) {
            ArrayList items = data.getParcelableArrayList("key_message_object_v2");
            // The loading dialog is closed before the activity check, so it closes even when the
            // fragment has been detached.
            fragment.dismissLoadingDialog();
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.runOnUIThread(new SetItemsRunnable(this, items));
        } else {
            fragment.dismissLoadingDialog();
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.runOnUIThread(new ListResetRunnable(this));
        }
    }
}
