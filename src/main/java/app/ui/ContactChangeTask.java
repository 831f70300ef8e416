/*
 * Applies a contact change to a contact detail fragment, reading and writing the fragment's state
 * through static accessors on ContactDetailFragment. For EDIT it either reloads the contact and
 * its phone numbers from the SDK settings and redraws, or, when the contact is marked removed,
 * stops listening for contact changes and leaves the screen. For DELETE it stops listening,
 * broadcasts the change, clears the image cache and finishes the fragment. When the fragment is
 * not active, flags record the pending work instead.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;
import app.image.cache.ImageFetcher;
import app.util.FragmentUtils;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ContactChangeAction;

import java.util.ArrayList;

public class ContactChangeTask implements Runnable {

    public final ContactDetailFragment contactFragment;
    public final ContactChangeAction changeAction;
    /**
     * EDIT reads args[1] as a ContactObject and DELETE reads args[0] as a Boolean marker.
     */
    public final Object[] args;

    public ContactChangeTask(ContactDetailFragment contactFragment, ContactChangeAction changeAction, Object[] args) {
        this.contactFragment = contactFragment;
        this.changeAction = changeAction;
        this.args = args;
    }

    @Override
    public void run() {
        switch (this.changeAction) {
            case EDIT:
                // Null args, or fewer than two elements (for example length 1), count as a plain
                // edit: broadcast, mark the contact updated, reload if active, then return before
                // args[1] is read.
                if (this.args == null || this.args.length <= 1) {
                    UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.CONTACT_CHANGED, null);
                    ContactDetailFragment.setContactUpdated(this.contactFragment, true);
                    if (FragmentUtils.isFragmentActive(this.contactFragment)) {
                        // The contact is replaced by a fresh copy looked up by the current
                        // contact's id, so a contact must already be set.
                        ContactDetailFragment.setContact(this.contactFragment, SdkRegistry.getInstance().getSettings().getContactById(ContactDetailFragment.getContact(this.contactFragment).getId()));
                        ArrayList<String> list = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(ContactDetailFragment.getContact(this.contactFragment).getId());
                        // Phone numbers go onto the newly set object; setting them before
                        // setContact would leave them on the replaced one.
                        ContactDetailFragment.getContact(contactFragment).setListPhone(list);
                        ContactDetailFragment.setRefreshPending(this.contactFragment, false);
                        ContactDetailFragment.refreshContactDetailsFrom(this.contactFragment);
                    }
                    return;
                }
                // If args[1] is not a ContactObject, EDIT does nothing.
                if (this.args[1] instanceof ContactObject) {
                    if (((ContactObject) this.args[1]).isRemove()) {
                        // The fragment's listener is removed first, and the change is then still
                        // broadcast.
                        UiNotificationCenter.getInstance().removeObserver(ContactDetailFragment.getContactEventListener(contactFragment), UiNotificationCenter.CONTACT_CHANGED);
                        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.CONTACT_CHANGED, null);
                        if (FragmentUtils.isFragmentActive(this.contactFragment)) {
                            ContactDetailFragment.goBackFragment(this.contactFragment);
                            return;
                        }
                        // An inactive fragment only records that it should go back, so navigation
                        // is deferred.
                        ContactDetailFragment.setShouldGoBack(this.contactFragment, true);
                        return;
                    }
                    // The dialog and both pending flags are set before the activity check, so they
                    // stay set even when the fragment is inactive.
                    this.contactFragment.showLoadingDialog();
                    ContactDetailFragment.setEditPending(this.contactFragment, true);
                    ContactDetailFragment.setPhoneLoadPending(this.contactFragment, true);
                    if (FragmentUtils.isFragmentActive(this.contactFragment)) {
                        // An active fragment with no activity returns here, leaving the loading
                        // dialog shown.
                        if (this.contactFragment.getActivity() == null) {
                            return;
                        }

                        // The reload flag is cleared after use, and the details are redrawn
                        // whether or not a reload happened.
                        if (ContactDetailFragment.isReloadPending(contactFragment)) {
                            ContactDetailFragment.setContact(this.contactFragment, SdkRegistry.getInstance().getSettings().getContactById(ContactDetailFragment.getContact(this.contactFragment).getId()));
                            ArrayList<String> list = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(ContactDetailFragment.getContact(this.contactFragment).getId());
                            ContactDetailFragment.getContact(this.contactFragment).setListPhone(list);
                            ContactDetailFragment.setReloadPending(this.contactFragment, false);
                        }
                        ContactDetailFragment.refreshContactDetailsFrom(this.contactFragment);
                    }
                }
                break;
            case DELETE:
                // Only the Boolean type is checked, not its value, so false also triggers the
                // teardown.
                if (this.args != null && this.args.length > 0 && (this.args[0] instanceof Boolean)) {
                    this.contactFragment.dismissLoadingDialogNotCancel();
                    UiNotificationCenter.getInstance().removeObserver(ContactDetailFragment.getContactEventListener(this.contactFragment), UiNotificationCenter.CONTACT_CHANGED);
                    UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.CONTACT_CHANGED, null);
                    // The whole image cache is cleared, not only this contact's images.
                    ImageFetcher.getInstance().clearCache();
                    ContactDetailFragment.finishAfterDelete(this.contactFragment);
                }
                break;
            default:
                break;
        }
    }
}
