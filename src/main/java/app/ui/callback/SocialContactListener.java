/*
 * Callback for a contact flow: receives a Facebook AccessToken, loaded and selected contacts, a
 * typed phone, name and invite code, and refresh, retry, done and cancel actions.
 */
package app.ui.callback;

import com.valretia.zippie.entities.ContactObject;
import com.facebook.AccessToken;

import java.util.List;

public interface SocialContactListener {

    public void onAccessTokenReceived(AccessToken accessToken);

    public void onContactsLoaded(List<ContactObject> contacts);

    public void onContactSelected(ContactObject contact);

    public void onPhoneEntered(String phoneNumber);

    public void onNameEntered(String name);

    public void onInviteCodeEntered(String inviteCode);

    public void onRefresh();

    public void onRetry();

    public void onDone();

    public void onCancel();

}
