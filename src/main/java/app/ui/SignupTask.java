/*
 * Runnable that starts the SIGNUP referral request for an InviteSignUpFragment: it marks the
 * fragment as loading, stops its contact-change observation and posts
 * UiNotificationCenter.EVENT_ID_3 before anything is sent.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;
import app.util.FragmentUtils;

import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;

public class SignupTask implements Runnable {

    public final InviteSignUpFragment owner;

    public SignupTask(InviteSignUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InviteSignUpFragment.setLoading(owner, true);
        ContactChangeNotifier.getInstance().removeObserver(owner);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);

        // An inactive fragment sends nothing and is flagged through setReloadUI11 instead; an
        // active one shows the loading dialog and keeps the request in its request cache under the
        // request id.
        if (FragmentUtils.isFragmentActive(owner)) {
            owner.showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getRequests().createReferralFriendRequest(SaveData.getInstance().getAccountId(), "SIGNUP", InviteSignUpFragment.getInviteBody(owner));
            if (request != null) {
                InviteSignUpFragment.getRequestCache(owner).put(request.id, request);
            }
        } else {
            InviteSignUpFragment.setReloadUI11(owner, true);
        }
    }
}
