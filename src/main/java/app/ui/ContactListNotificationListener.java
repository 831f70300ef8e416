/*
 * Reacts to contact notifications and API replies for a ContactTabsFragment, reading and changing
 * its state only through the fragment's static accessors. Broadcast events either start a
 * GET_CONTACT_PREMIUM list request and record it in the fragment's request map, or flag the UI for
 * reload and reload contacts while the fragment is active. API replies are handled only while
 * their request id is still in that map. A GET_CONTACTS reply rebuilds the all-contacts and Zippie
 * lists, the empty state and the tabs. The cancelNotify flag makes one later CONTACTS_CHANGED or
 * WISHLIST_CONTACTS_CHANGED pass do nothing but clear the flag.
 */
package app.ui;

import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.Tab;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListNotificationListener implements UiNotificationCenter.UiObserver {
    public final ContactTabsFragment fragment;

    public ContactListNotificationListener(ContactTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int id, Bundle args) {
        // While the fragment is active, a completed sync requests the premium list right away.
        // Otherwise it only sets reloadUI.
        if (id == UiNotificationCenter.CONTACT_SYNC_COMPLETED) {
            if (FragmentUtils.isFragmentActive(fragment)) {
                ContactTabsFragment.setAutoSyncContact(fragment, false);
                fragment.enableSearchButton();
                AppRequest req = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                // getContactList can return null. Only a non-null request is recorded under its
                // id, and only a recorded id lets its reply pass the guard in
                // didReceivedNotificationAPI.
                if (req != null)
                    ContactTabsFragment.getRequestMap(fragment).put(req.id, req);
            } else {
                ContactTabsFragment.setReloadUI(fragment, true);
            }
        } else if (id == UiNotificationCenter.CONTACT_SYNC_STOPPED) {
            // Unlike completion, a stopped sync always sets reloadUI and turns auto sync off,
            // whether or not the fragment is active.
            ContactTabsFragment.setReloadUI(fragment, true);
            ContactTabsFragment.setAutoSyncContact(fragment, false);
            if (FragmentUtils.isFragmentActive(fragment))
                ContactTabsFragment.loadContactsOf(fragment);
        } else if (id == UiNotificationCenter.CONTACTS_CHANGED) {
            // While cancelNotify is set, this notification is consumed: the flag is cleared and
            // nothing is reloaded. Example: WISHLIST_CREATED sets the flag and then posts
            // CONTACTS_CHANGED, and if that arrives here it only clears the flag.
            if (ContactTabsFragment.isCancelNotify(fragment))
                ContactTabsFragment.setCancelNotify(fragment, false);
            else {
                ContactTabsFragment.setAutoSyncContact(fragment, false);
                ContactTabsFragment.setReloadUI(fragment, true);
                if (FragmentUtils.isFragmentActive(fragment))
                    ContactTabsFragment.loadContactsOf(fragment);
            }
        } else if (id == UiNotificationCenter.CONTACTS_PRELOADED) {
            // A preload is handled exactly like a completed sync.
            if (FragmentUtils.isFragmentActive(fragment)) {
                ContactTabsFragment.setAutoSyncContact(fragment, false);
                fragment.enableSearchButton();
                AppRequest req = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                if (req != null)
                    ContactTabsFragment.getRequestMap(fragment).put(req.id, req);
            } else {
                ContactTabsFragment.setReloadUI(fragment, true);
            }
        } else if (id == UiNotificationCenter.WISHLIST_CONTACTS_CHANGED) {
            // This shares the cancelNotify flag with CONTACTS_CHANGED, so whichever of the two
            // arrives first consumes the flag.
            if (ContactTabsFragment.isCancelNotify(fragment))
                ContactTabsFragment.setCancelNotify(fragment, false);
            else {
                ContactTabsFragment.setAutoSyncContact(fragment, false);
                ContactTabsFragment.setReloadUI(fragment, true);
                if (FragmentUtils.isFragmentActive(fragment))
                    ContactTabsFragment.loadContactsOf(fragment);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int requestid) {
        // A reply is dropped when its id is zero or negative, when the fragment's pending requests
        // are null, or when the id has no entry in the request map.
        if (requestid <= 0 || ContactTabsFragment.getPendingRequests(fragment) == null || ContactTabsFragment.getRequestMap(fragment).get(requestid) == null)
            return;

        //remove request
        ContactTabsFragment.getRequestMap(fragment).remove(requestid);
        if (id == UiNotificationCenter.SYNC_CONTACTS) {
            //sync contacts
            if (args != null && args.containsKey("result")) {
                boolean isSuccess = args.getBoolean("result");

                if (isSuccess) {
                    //sync contact successfully.
                    if (FragmentUtils.isFragmentActive(fragment)) {
                        ContactTabsFragment.setAutoSyncContact(fragment, false);
                        fragment.enableSearchButton();
                        AppRequest req = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
                        if (req != null)
                            ContactTabsFragment.getRequestMap(fragment).put(req.id, req);
                    } else {
                        ContactTabsFragment.setReloadUI(fragment, true);
                    }
                    // Set after a successful sync, so one following CONTACTS_CHANGED or
                    // WISHLIST_CONTACTS_CHANGED is skipped. WISHLIST_CONTACTS_CHANGED is posted
                    // only when the wishlist circle menu mode is present.
                    ContactTabsFragment.setCancelNotify(fragment, true);
                    if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST))
                        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.WISHLIST_CONTACTS_CHANGED, null);
                } else {
                    //sync contact fail.
                    ContactTabsFragment.setAutoSyncContact(fragment, false);
                    fragment.enableSearchButton();
                    // On failure the child fragments are refreshed from the lists the fragment
                    // already holds. This happens even when the fragment is inactive, while the
                    // animation below runs only when it is active.
                    FragmentManager f = FragmentUtils.getChildFragmentManagerCompat(fragment);
                    // Each child is refreshed only if its container view exists in the layout and
                    // a fragment sits in it. The casts assume those containers hold
                    // AppUserContactsFragment and AllContactsFragment.
                    if (ContactTabsFragment.getLayoutView(fragment).findViewById(R.id.contactlist_main_zippie) != null) {
                        Fragment innerFragment = f.findFragmentById(R.id.contactlist_main_zippie);
                        if (innerFragment != null) {
                            //refresh zippie fragment
                            ArrayList<ContactObject> lZippieContacts = ContactTabsFragment.getZippieContacts(fragment);
                            ((AppUserContactsFragment) innerFragment).setContacts(lZippieContacts, ContactTabsFragment.getSelectedIds(fragment));
                        }
                    }
                    if (ContactTabsFragment.getLayoutView(fragment).findViewById(R.id.contactlist_main_all) != null) {
                        Fragment innerFragment = f.findFragmentById(R.id.contactlist_main_all);
                        if (innerFragment != null) {
                            //refresh ALL CONTACT
                            ArrayList<ContactObject> lContacts = ContactTabsFragment.getAllContacts(fragment);
                            ((AllContactsFragment) innerFragment).updateContacts(lContacts, ContactTabsFragment.getSelectedIds(fragment));
                        }
                    }
                    if (FragmentUtils.isFragmentActive(fragment))
                        fragment.runOnUIThread(new ShowAnimationTask(this));
                }
            }
        } else if (id == UiNotificationCenter.GET_CONTACTS) {
            // The selected ids are replaced from the wishlist store before the lists are rebuilt,
            // so the child updates below use the new selection.
            ContactTabsFragment.setSelectedIds(fragment, ContactDataStore.getInstance().getWishListContactIds());

            List<ContactObject> contactList = new ArrayList<>();
            // Defaults are an empty list and an empty mode. Only the GET_CONTACT_PREMIUM mode
            // rebuilds the lists, and any other mode goes straight to the search-button and
            // animation steps.
            String getType = "";
            if (args.containsKey("CONTACTS"))
                contactList = args.getParcelableArrayList("CONTACTS");
            if (args.containsKey("GET_CONTACTS_MODE"))
                getType = args.getString("GET_CONTACTS_MODE");
            if (getType != null && getType.equals("GET_CONTACT_PREMIUM")) {
                // An existing list is cleared in place and a missing one is created, so whoever
                // already holds the list sees the new content.
                if (ContactTabsFragment.getAllContacts(fragment) != null)
                    ContactTabsFragment.getAllContacts(fragment).clear();
                else
                    ContactTabsFragment.setAllContacts(fragment, new ArrayList<>());
                if (contactList != null)
                    ContactTabsFragment.getAllContacts(fragment).addAll(contactList);
                if (ContactTabsFragment.getZippieContacts(fragment) != null)
                    ContactTabsFragment.getZippieContacts(fragment).clear();
                else
                    ContactTabsFragment.setZippieContacts(fragment, new ArrayList<>());
                // The Zippie list is the subset whose items report isZippieContact, with null
                // entries skipped. Example: 5 contacts with 2 app users give an all-contacts list
                // of 5 and a Zippie list of 2.
                if (contactList != null) {
                    for (int i = 0; i < contactList.size(); i++) {
                        ContactObject item = contactList.get(i);
                        if (item != null && item.isZippieContact())
                            ContactTabsFragment.getZippieContacts(fragment).add(item);
                    }
                }

                //update empty state message
                if (ContactTabsFragment.getAllContacts(fragment) != null && ContactTabsFragment.getAllContacts(fragment).size() > 0) {
                    ContactTabsFragment.checkAccountStateOf(fragment, false);
                    ContactTabsFragment.updateEmptyStateOf(fragment, false, true);
                    AppCompatEditText searchWidget = ContactTabsFragment.getSearchToolbarOf(fragment);
                    if (searchWidget != null && !searchWidget.getText().toString().trim().isEmpty())
                        fragment.searchContacts(searchWidget.getText().toString(), true);
                } else {
                    ContactTabsFragment.checkAccountStateOf(fragment, true);
                    ContactTabsFragment.updateEmptyStateOf(fragment, true, false);
                }

                ContactTabsFragment.updateAllFragmentOf(fragment);
                ContactTabsFragment.updateZippieFragmentOf(fragment);

                ContactTabsFragment.updateLoadingStateOf(fragment, false);
                ContactTabsFragment.setReloadUI(fragment, false);
                // With no Zippie contacts the tab is first set to GET_CONTACT_ALL. Either way the
                // current tab is loaded exactly once.
                if (ContactTabsFragment.getZippieContacts(fragment) != null && ContactTabsFragment.getZippieContacts(fragment).size() == 0) {
                    fragment.setContactTab("GET_CONTACT_ALL");
                    ContactTabsFragment.loadCurrentTabContactsOf(fragment);
                } else
                    ContactTabsFragment.loadCurrentTabContactsOf(fragment);

                // A pending load switches to the GET_CONTACT_ZIPPI tab only when there are Zippie
                // contacts. The pending flag is cleared in every case.
                if (ContactTabsFragment.isPendingLoad(fragment) && ContactTabsFragment.getZippieContacts(fragment) != null && ContactTabsFragment.getZippieContacts(fragment).size() > 0)
                    fragment.switchTab("GET_CONTACT_ZIPPI", false);
                ContactTabsFragment.setPendingLoad(fragment, false);
            }

            if (fragment.mBaseActivity != null &&
                    fragment.mBaseActivity instanceof HomeActivity) {
                // A HomeActivity with no selected tab is logged with a toast. The search button is
                // updated only when the selected tab is CONTACTS.
                if (((HomeActivity) fragment.mBaseActivity).getSelectedTab() == null) {
                    ZippiLog.eAndToast("ContactListMainFragment::didReceivedNotificationAPI ((HomeActivity) mBaseActivity).getSelectedTab() == null " +
                            MemoryUtil.getCallerLocation());
                } else if (((HomeActivity) fragment.mBaseActivity).getSelectedTab().equals(Tab.CONTACTS)) {
                    fragment.updateSearchButtonVisibility();
                }
            }

            // The search animation is posted to the UI thread only while search is shown and the
            // fragment is active.
            if (ContactTabsFragment.isShowSearch(fragment) && FragmentUtils.isFragmentActive(fragment)) {
                fragment.runOnUIThread(new ContactNotificationShowAnimationRunnable(this));
            }
        } else if (id == UiNotificationCenter.WISHLIST_CREATED) {
            // The flag is set before CONTACTS_CHANGED is posted, so that notification is skipped
            // here, and the reload is done directly below instead.
            ContactTabsFragment.setCancelNotify(fragment, true);
            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.CONTACTS_CHANGED, null);

            ContactTabsFragment.setAutoSyncContact(fragment, false);
            ContactTabsFragment.setReloadUI(fragment, true);
            if (FragmentUtils.isFragmentActive(fragment))
                ContactTabsFragment.loadContactsOf(fragment);
        }
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        // Returns the fragment's own UI handler for the notification center to use.
        return ContactTabsFragment.getUIHandlerOf(fragment);
    }
}
