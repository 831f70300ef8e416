/*
 * Reacts to one UI notification event for an InviteSignUpFragment in one of three ways, depending
 * on the fragment's state: it clears the fragment's loading flag, sends a SIGNUP referral request,
 * or marks the UI for reload.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;

public class ContactCenterNotificationListener implements UiNotificationCenter.UiObserver {

    public final InviteSignUpFragment owner;

    public ContactCenterNotificationListener(InviteSignUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int eventId, Bundle data) {
        if (eventId == UiNotificationCenter.EVENT_ID_3) {

            // While the fragment's loading flag is set, this event only clears the flag and sends
            // nothing.
            if (InviteSignUpFragment.isLoadingOf(owner)) {
                InviteSignUpFragment.setLoading(owner, false);
            } else {
                // An active fragment sends the request now; an inactive one only gets its reload
                // flag set.
                if (FragmentUtils.isFragmentActive(owner)) {
                    owner.showLoadingDialog();
                    AppRequest request2 = SdkRegistry.getInstance().getRequests().createReferralFriendRequest(
                            SaveData.getInstance().getAccountId(),
                            "SIGNUP",
                            InviteSignUpFragment.getInviteBody(owner));
                    if (request2 != null) {
                        // The request is logged by id in the fragment's request log; a null
                        // request leaves the log unchanged.
                        InviteSignUpFragment.getRequestLog(owner).put(request2.id, request2);
                    }
                } else {
                    InviteSignUpFragment.setReloadUIFlag(owner, true);
                }
            }
        }
    }

    /**
     * API responses are ignored by this observer.
     */
    @Override
    public void didReceivedNotificationAPI(int eventId, Bundle data, int currentRequestId) {
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return InviteSignUpFragment.getUIHandler(owner);
    }
}
